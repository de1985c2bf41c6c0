/*
 * Wraps SLF4J logging, backed by logback and sent to Android logcat. Static methods share one
 * process-wide logger, and instance methods use a per-object named logger. initialize must run
 * before the static methods reach logback: it either runs the caller's callback to configure
 * logging or resets the logback context and attaches a logcat appender, then creates the shared
 * logger once under a fixed name. Until then, or for an instance built without a logger name, each
 * call falls back to android.util.Log after a "Log is not initialized" line. Messages sent to
 * logback are formatted as tag, hyphen, message, then a line separator.
 */
package com.quatevia.barcodecore;

import android.text.TextUtils;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Log {

    /**
     * Stays null until initialize runs; every static method tests it to choose between logback and
     * the android.util.Log fallback.
     */
    private static Log s_sharedLog;

    /**
     * Name of the shared logger, looked up once when the shared instance is first created.
     */
    private static String kLogName = "LOG";

    // fields for non shared logger
    private Logger _logger = null;
    private String _loggerName, _tag;

    // constructor
    public Log(String loggerName, String tag) {
        this._loggerName = loggerName;
        this._tag = tag;
        // With a null or empty name, _logger stays null, so this instance's methods always take
        // the android.util.Log fallback.
        if (loggerName != null && !TextUtils.isEmpty(loggerName))
            this._logger = LoggerFactory.getLogger(loggerName);
    }

    public static void initialize() {
        Log.initialize(null);
    }

    public static void initialize(LogInitialCallback callback) {
        // A callback replaces the default setup entirely, so the callback itself must attach any
        // appenders.
        if (callback != null)
            callback.onInitialize(); // use custom log configuration setting
        else
            configureLogbackDirectly(); // use default log configuration setting

        // The shared instance is created only on the first call; later calls can reconfigure
        // logback but keep the same object.
        if (s_sharedLog == null) {
            s_sharedLog = new Log(null, null);
            // The constructor got a null name and left _logger null, so the shared logger is
            // filled in directly here.
            s_sharedLog._logger = LoggerFactory.getLogger(Log.kLogName);
        }
    }

    public interface LogInitialCallback {
        void onInitialize();
    }

    //
    // Logging methods (static ones use the shared logger)
    //

    // print to Verbose statements
    public static void v(String tag, String msg) {
        if (s_sharedLog != null) {
            // Example: tag "Scan" and msg "ok" produce "Scan-ok" plus a line separator, logged at
            // TRACE.
            s_sharedLog._logger.trace(String.format("%s-%s%n", tag, msg));
        } else {
            // Fallback before initialize: one warning notice, then the message itself at the
            // matching logcat level.
            android.util.Log.w(tag, "Log is not initialized");
            android.util.Log.v(tag, msg);
        }
    }

    // print to Verbose statements
    public void v(String msg) {
        // Tested per instance, independent of whether the shared logger exists.
        if (this._logger != null) {
            this._logger.trace(String.format("%s-%s%n", this._tag, msg));
        } else {
            android.util.Log.w(this._tag, "Log is not initialized");
            android.util.Log.v(this._tag, msg);
        }
    }

    // print to Debug statements
    public static void d(String tag, String msg) {
        if (s_sharedLog != null) {
            s_sharedLog._logger.debug(String.format("%s-%s%n", tag, msg));
        } else {
            android.util.Log.w(tag, "Log is not initialized");
            android.util.Log.d(tag, msg);
        }
    }

    // print to Debug statements
    public void d(String msg) {
        if (this._logger != null) {
            this._logger.debug(String.format("%s-%s%n", this._tag, msg));
        } else {
            android.util.Log.w(this._tag, "Log is not initialized");
            android.util.Log.d(this._tag, msg);
        }
    }

    // print to Info statements
    public static void i(String tag, String msg) {
        if (s_sharedLog != null) {
            s_sharedLog._logger.info(String.format("%s-%s%n", tag, msg));
        } else {
            android.util.Log.w(tag, "Log is not initialized");
            android.util.Log.i(tag, msg);
        }
    }

    // print to Info statements
    public void i(String msg) {
        if (this._logger != null) {
            this._logger.info(String.format("%s-%s%n", this._tag, msg));
        } else {
            android.util.Log.w(this._tag, "Log is not initialized");
            android.util.Log.i(this._tag, msg);
        }
    }

    // print to Warning statements
    public static void w(String tag, String msg) {
        if (s_sharedLog != null) {
            s_sharedLog._logger.warn(String.format("%s-%s%n", tag, msg));
        } else {
            android.util.Log.w(tag, "Log is not initialized");
            android.util.Log.w(tag, msg);
        }
    }

    // print to Warning statements
    public void w(String msg) {
        if (this._logger != null) {
            this._logger.warn(String.format("%s-%s%n", this._tag, msg));
        } else {
            android.util.Log.w(this._tag, "Log is not initialized");
            android.util.Log.w(this._tag, msg);
        }
    }

    // print to Warning statements
    public static void w(String tag, String msg, Throwable tr) {
        if (s_sharedLog != null) {
            // Passing the throwable as the last argument lets logback print its stack trace after
            // the message.
            s_sharedLog._logger.warn(String.format("%s-%s%n", tag, msg), tr);
        } else {
            android.util.Log.w(tag, "Log is not initialized");
            android.util.Log.w(tag, msg, tr);
        }
    }

    // print to Warning statements
    public void w(String msg, Throwable tr) {
        if (this._logger != null) {
            this._logger.warn(String.format("%s-%s%n", this._tag, msg), tr);
        } else {
            android.util.Log.w(this._tag, "Log is not initialized");
            android.util.Log.w(this._tag, msg, tr);
        }
    }

    // print to Error statements
    public static void e(String tag, String msg) {
        if (s_sharedLog != null) {
            s_sharedLog._logger.error(String.format("%s-%s%n", tag, msg));
        } else {
            // The error methods log the not-initialized notice at error level, unlike the other
            // levels, which use a warning.
            android.util.Log.e(tag, "Log is not initialized");
            android.util.Log.e(tag, msg);
        }
    }

    // print to Error statements
    public void e(String msg) {
        if (this._logger != null) {
            this._logger.error(String.format("%s-%s%n", this._tag, msg));
        } else {
            android.util.Log.e(this._tag, "Log is not initialized");
            android.util.Log.e(this._tag, msg);
        }
    }

    // print to Exception statements
    public static void e(String tag, String msg, Throwable tr) {
        if (s_sharedLog != null) {
            s_sharedLog._logger.error(String.format("%s-%s%n", tag, msg), tr);
        } else {
            android.util.Log.e(tag, "Log is not initialized");
            android.util.Log.e(tag, msg, tr);
        }
    }

    // print to Exception statements
    public void e(String msg, Throwable tr) {
        if (this._logger != null) {
            this._logger.error(String.format("%s-%s%n", this._tag, msg), tr);
        } else {
            android.util.Log.e(this._tag, "Log is not initialized");
            android.util.Log.e(this._tag, msg, tr);
        }
    }

    private static void configureLogbackDirectly() {
        // reset the default context (which may already have been initialized)
        // since we want to reconfigure it
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Reset removes any earlier appenders and configuration, so repeated initialize calls
        // still leave exactly one logcat appender.
        lc.reset();

        // setup LogcatAppender

        // set lc as the parent Context
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(lc);
        // Thread name in brackets, level left-aligned and padded to five characters, then the
        // message.
        encoder.setPattern("[%thread] %-5level %msg%n");
        // Logback components do nothing until started, so the encoder is started before the
        // appender uses it.
        encoder.start();

        // re-route all output to logcat
        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(lc);
        logcatAppender.setEncoder(encoder);
        // Started last, once its context and encoder are in place.
        logcatAppender.start();

        // attach the appender to the root logger
        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        // Attached to the root so every logger, shared or per-instance, reaches logcat through
        // inheritance.
        root.addAppender(logcatAppender);
    }

}
