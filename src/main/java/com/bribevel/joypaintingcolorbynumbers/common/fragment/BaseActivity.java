/*
 * Base activity that gives subclasses a Handler created in onCreate. Its queued callbacks and
 * messages are cleared in both onPause and onDestroy, so posted work runs only while the activity
 * stays resumed. onResume posts onResumePosted to run after resuming finishes, and the home menu
 * item closes the activity.
 */
package com.bribevel.joypaintingcolorbynumbers.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import com.bribevel.joypaintingcolorbynumbers.activities.AdsActivity;
import com.appsflyer.R;

public class BaseActivity extends AdsActivity {
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    private void onSystemUiChanged(int visibility) {
    }

    private void onResumePosted() {
    }
    /**
     * A null view is ignored; otherwise each system UI visibility change is forwarded to
     * onSystemUiChanged.
     */
    private void bindSystemUiListener(View view) {
        if (view != null) {
            view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    BaseActivity.this.onSystemUiChanged(visibility);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity and is reported as handled; any other item goes to
        // the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        else
            return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting delays the call until a later pass of the message loop, after onResume has
        // returned.
        handler.post(() -> onResumePosted());
    }
}
