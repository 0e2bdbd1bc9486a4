/*
 * Runs Bluetooth scanning in repeated cycles: it scans for scanPeriodMillis, pauses for
 * waitTimeMillis, then repeats, timed by alarms set through
 * BeaconService.ScanAlarmBroadcastReceiver. alarmTick switches phase by posting work to the
 * handler's thread, where the state field decides whether to stop and report a finished cycle or
 * to restart scanning. start begins a cycle. stop and destroy cancel the alarm and return to
 * INITIALIZED, and setScanPeriods re-arms a running alarm with new durations.
 */
package com.estimote.sdk.service.internal;

import android.content.Context;

import com.estimote.sdk.internal.Preconditions;
import com.estimote.sdk.internal.utils.L;
import com.estimote.sdk.service.BeaconService;

public class CycleBluetoothScanner implements BluetoothScanner {

  private final ThreadedHandler handler;
  private final Context context;
  private final BluetoothScannerAdapter bluetoothScanner;
  private final ScannerCallback callback;

  private ScanPeriodData scanPeriods; // Never null
  private State state; // Never null

  /**
   * INITIALIZED means no cycle is running and alarmTick ignores ticks; SCANNING and WAITING are
   * the two phases that alarmTick alternates between.
   */
  private enum State {
    INITIALIZED,
    SCANNING,
    WAITING
  }

  public CycleBluetoothScanner(Context context,
                               ThreadedHandler handler,
                               ScanPeriodData scanPeriods,
                               BluetoothScannerAdapter scanner,
                               ScannerCallback callback) {
    this.handler = Preconditions.checkNotNull(handler, "handler == null");
    this.context = Preconditions.checkNotNull(context, "context == null");
    this.scanPeriods = Preconditions.checkNotNull(scanPeriods, "scanPeriods == null");
    this.callback = Preconditions.checkNotNull(callback, "callback != null");
    this.bluetoothScanner = scanner;
    this.state = State.INITIALIZED;
  }

  @Override
  public void setScanPeriods(ScanPeriodData scanPeriods) {
    // Re-arms only if a duration changed. The new alarm covers the full new duration of the
    // current phase from now, not the time left in it; in INITIALIZED the alarm is only cancelled.
    if (this.scanPeriods.scanPeriodMillis != scanPeriods.scanPeriodMillis ||
        this.scanPeriods.waitTimeMillis != scanPeriods.waitTimeMillis) {

      BeaconService.ScanAlarmBroadcastReceiver.cancelAlarm(context);

      if (this.state == State.SCANNING) {
        BeaconService.ScanAlarmBroadcastReceiver.setAlarm(context, scanPeriods.scanPeriodMillis);
      } else if (this.state == State.WAITING) {
        BeaconService.ScanAlarmBroadcastReceiver.setAlarm(context, scanPeriods.waitTimeMillis);
      }
    }

    this.scanPeriods = scanPeriods;
  }

  @Override
  public boolean start() {
    // When already scanning it returns true without touching the alarm or the adapter.
    if (this.state == State.SCANNING) {
      return true;
    }

    BeaconService.ScanAlarmBroadcastReceiver.setAlarm(context, scanPeriods.scanPeriodMillis);
    if (!bluetoothScanner.start()) {
      L.d("Could not start Bluetooth scanning");
      return false;
    }

    this.state = State.SCANNING;
    return true;
  }

  @Override
  public void stop() {
    if (this.state == State.INITIALIZED) {
      return;
    }

    BeaconService.ScanAlarmBroadcastReceiver.cancelAlarm(context);
    this.state = State.INITIALIZED;

    bluetoothScanner.stop();
  }

  @Override
  public void destroy() {
    BeaconService.ScanAlarmBroadcastReceiver.cancelAlarm(context);
    this.state = State.INITIALIZED;

    bluetoothScanner.destroy();
  }

  /**
   * Switches between the scanning and waiting states.
   *
   * @see BeaconService.ScanAlarmBroadcastReceiver
   */
  @Override
  public void alarmTick() {
    if (this.state == State.INITIALIZED) {
      return;
    }

    handler.post(new Runnable() {
      @Override
      public void run() {
        // stop() resets state to INITIALIZED, so WAITING must be set after it; otherwise the next
        // tick would be ignored and the cycle would end.
        if (state == State.SCANNING) {
          stop();
          callback.onScanCycleCompleted();
          state = State.WAITING;

          // With a zero wait, alarmTick is called again at once, and it posts another run that
          // finds WAITING and restarts scanning without using an alarm.
          if (scanPeriods.waitTimeMillis == 0) {
            alarmTick();
          } else {
            BeaconService.ScanAlarmBroadcastReceiver.setAlarm(context, scanPeriods.waitTimeMillis);
          }
        } else if (state == State.WAITING) {
          start();
        }
      }
    });
  }
}
