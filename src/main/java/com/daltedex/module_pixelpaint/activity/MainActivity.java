package com.daltedex.module_pixelpaint.activity;

import android.os.Bundle;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_pixelpaint.callback.OnBackHandler;
import com.daltedex.module_pixelpaint.fragment.LibraryFragment;

/**
 * The module's own host screen: the picture library. A back press goes to the handler the library
 * sets first and closes the screen only when the handler leaves it.
 */
public class MainActivity extends BaseAppCompatActivity {
    private OnBackHandler mOnBackHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the library itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LibraryFragment())
                    .commit();
        }
    }

    public void setOnBackHandler(OnBackHandler onBackHandler) {
        mOnBackHandler = onBackHandler;
    }

    @Override
    public void onBackPressed() {
        // The handler consumes the press by returning true. With no handler set, the screen closes
        // as usual.
        if (mOnBackHandler != null && mOnBackHandler.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
