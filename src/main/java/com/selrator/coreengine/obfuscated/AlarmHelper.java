/*
 * Wraps AlarmManager and receiver registration for alarms that fire a broadcast. scheduleAlarm and
 * cancelAlarm each rebuild a broadcast PendingIntent keyed by the alarm id and the Intent, so
 * cancelling works only when the caller passes the same id and an Intent that matches the one used
 * to schedule. An exact alarm that may fire while the device is idle is used when
 * canUseExactAlarms allows it; otherwise an inexact one is set. Every method checks for null
 * arguments and catches its own exceptions, logs them, and returns without throwing.
 */
package com.selrator.coreengine.obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class AlarmHelper {
    /**
     * wallTime is an offset in milliseconds from now, not an absolute time: with wallTime 60000
     * the trigger is System.currentTimeMillis() plus one minute, measured on the wall clock with
     * RTC_WAKEUP so the device is woken.
     */
    public static void scheduleAlarm(Context context, int alarmId, long wallTime, Intent receiverIntent) {
        if (context == null || receiverIntent == null) {
            CoreLogger.logInfo("ALM_H", "registerNewAlarm", "context == null || receiverIntent == null");
            return;
        }
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The id is stored both as an extra and as the request code; extras take no part in
            // PendingIntent matching, so the request code is what separates alarms sharing one
            // Intent, and FLAG_UPDATE_CURRENT replaces the extras of a matching existing
            // PendingIntent.
            receiverIntent.putExtra("AlarmRequestCode", alarmId);
            // From Android 12 (API 31) a PendingIntent must declare its mutability, hence
            // FLAG_IMMUTABLE on S and later.
            PendingIntent pi = PendingIntent.getBroadcast(
                    context,
                    alarmId,
                    receiverIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S  ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
            );
            long triggerTime = System.currentTimeMillis() + wallTime;
            if (canUseExactAlarms(context)) {
                am.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        triggerTime,
                        pi
                );
            } else {
                // Without exact-alarm access the system may defer this alarm to batch it with
                // others.
                am.set(
                        AlarmManager.RTC_WAKEUP,
                        triggerTime,
                        pi
                );
            }

        } catch (SecurityException se) {
            // setExactAndAllowWhileIdle can still throw SecurityException if exact-alarm access is
            // withdrawn after canUseExactAlarms returned; the alarm is then not scheduled.
            CoreLogger.logInfo("ALM_H", "registerNewAlarm", "SecurityException: " + se.getLocalizedMessage() + "\n from " + receiverIntent.getAction());
        } catch (Exception e) {
            CoreLogger.logInfo("ALM_H", "registerNewAlarm", "Exception: " + e.getLocalizedMessage() + "\n from " + receiverIntent.getAction());
        }

    }

    public static void cancelAlarm(Context context, int alarmId, Intent receiverIntent) {
        if (context == null || receiverIntent == null) {
            CoreLogger.logInfo("ALM_H", "unRegisterAlarm", "context == null || receiverIntent == null");
            return;
        }
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            receiverIntent.putExtra("AlarmRequestCode", alarmId);
            // Built with the same request code, Intent and flags as in scheduleAlarm so it matches
            // the scheduled PendingIntent; if none exists getBroadcast creates one. am.cancel
            // removes the pending alarm and pi.cancel invalidates the PendingIntent itself.
            PendingIntent pi = PendingIntent.getBroadcast(
                    context,
                    alarmId,
                    receiverIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S  ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
            );
            if (pi != null) {
                am.cancel(pi);
                pi.cancel();
            }
        } catch (Exception e) {
            CoreLogger.logInfo("ALM_H", "unRegisterAlarm", "Exception: " + e.getLocalizedMessage());
        }
    }

    public static void registerAlarmBroadcast(Context context, BroadcastReceiver broadcastReceiver, String action) {
        if (context == null || broadcastReceiver == null || action == null) {
            CoreLogger.logInfo("ALM_H", "registerAlarmBroadcast", "context == null || broadcastReceiver == null || action == null");
            return;
        }
        try {
            // The single action is wrapped in a new IntentFilter; registerAlarmBroadcastWithFilter
            // takes a ready-made filter instead.
            TimeUtils.registerReceiverCompat(context,broadcastReceiver, new IntentFilter(action),true);
        } catch (Exception e) {
            CoreLogger.logInfo("ALM_H", "registerAlarmBroadcast", "Exception: " + e.getLocalizedMessage());
        }
    }

    public static void registerAlarmBroadcastWithFilter(Context context, BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        if (context == null || broadcastReceiver == null || filter == null) {
            CoreLogger.logInfo("ALM_H", "registerAlarmBroadcastWithIntentFilter", "context == null || broadcastReceiver == null || filter == null");
            return;
        }
        try {
            TimeUtils.registerReceiverCompat(context,broadcastReceiver, filter,true);
        } catch (Exception e) {
            CoreLogger.logInfo("ALM_H", "registerAlarmBroadcastWithIntentFilter", "Exception: " + e.getLocalizedMessage());
        }
    }

    public static void unregisterAlarmBroadcast(Context context, BroadcastReceiver broadcastReceiver) {
        if (context == null || broadcastReceiver == null) {
            CoreLogger.logInfo("ALM_H", "unRegisterAlarmBroadcast", "context == null || broadcastReceiver == null");
            return;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so a second unregister only logs.
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            CoreLogger.logInfo("ALM_H", "unRegisterAlarmBroadcast", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Below Android 12 exact alarms need no special access, so true is returned there; from API 31
     * the answer comes from AlarmManager.canScheduleExactAlarms.
     */
    public static boolean canUseExactAlarms(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S  && context != null) {
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            return alarm.canScheduleExactAlarms();
        }
        return true;
    }
}
