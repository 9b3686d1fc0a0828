/*
 * Checks, requests and reacts to four runtime permissions (record audio, network state, and
 * external storage read and write) for one FragmentActivity. A caller checks isGrantPermission,
 * calls requestPermission when needed, and passes the activity's permission result to
 * handleResult, which reports through OnResultListener. If anything is denied, a dialog offers to
 * ask again, which loops back through requestPermission.
 */
package com.garmetia.englishpronunciation.other;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;

public class PermissionHandler {
    /**
     * handleResult ignores results that carry any other request code.
     */
    private final int REQUEST_CODE = 1;
    private FragmentActivity mActivity;

    public PermissionHandler(FragmentActivity activity){
        mActivity = activity;
    }

    public boolean isGrantPermission() {
        // Below API level M, permissions are granted at install time, so the check is skipped and
        // true is returned. requestPermission likewise does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int per[] = new int[4];
            per[0] = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO);
            per[1] = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_NETWORK_STATE);
            per[2] = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
            per[3] = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            for (int p : per) {
                if (p != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = {Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE  };
            ActivityCompat.requestPermissions(mActivity, permission, REQUEST_CODE);
        }
    }

    public void handleResult(int requestCode, String [] requestPermission, int [] results, final OnResultListener callback){
        if (requestCode == REQUEST_CODE) {
            boolean isGranted = true;
            // A single denial fails the whole set. An empty results array leaves isGranted true,
            // so onGranted runs.
            for (int i : results) {
                if (i != PackageManager.PERMISSION_GRANTED) isGranted = false;
            }

            if (isGranted) {
                callback.onGranted();
            } else {
                final NotifyDialog dialog = new NotifyDialog();
                dialog.setCancelable(false);
                dialog.setTitle(R.string.title_error)
                        .setMessage(R.string.msg_grant_permission)
                        .setPositiveClick(R.string.action_yes, new NotifyDialog.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        // Asking again sends a new result to the activity, so handleResult runs
                        // again for the new outcome.
                        requestPermission();
                        dialog.dismiss();
                    }
                }).setNegativeClick(R.string.action_no, new NotifyDialog.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        callback.onDenied();
                        dialog.dismiss();
                    }
                });
                // Handler() binds to the calling thread's Looper, so handleResult must run on a
                // thread that has one, normally the main thread. The dialog appears 300 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show(mActivity.getSupportFragmentManager(), "");
                    }
                }, 300);
            }
        }
    }

    /**
     * onGranted fires only when every returned result is granted. onDenied fires only after the
     * user declines the retry dialog.
     */
    public interface OnResultListener{
        void onGranted();
        void onDenied();
    }
}
