/*
 * Deletes the current account, either through a two-step screen or, when started with the NO_UI
 * extra, at once through presenter.deleteAccount behind a loading indicator. On the screen path,
 * TrashAccountFragment and then TrashAccountConfirmFragment share one container; they are hidden
 * and shown rather than replaced, and a FragmentFactory rebuilds both after a restore. Deletion
 * results arrive in onTrashSuccess or onTrashFailed, which both dismiss loading and finish;
 * success also hands the activity to GameSdk.
 */
package com.torrora.android.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.GameSdk;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.mvp.MvpBaseActivity;
import com.torrelia.login.ToastUtil;
import com.torrelia.login.TrashAccountConfirmFragment;
import com.torrelia.login.TrashAccountFragment;
import com.sdk.login.TrashAccountPresenter;

public class TrashAccountActivity extends MvpBaseActivity<TrashAccountPresenter> implements TrashAccountPresenter.TrashAccountView {

    public String logTag = "GSTrashAccountActivity";

    /**
     * Cached per activity instance; currentFragment is the visible one, which showFragment hides
     * when switching.
     */
    private Fragment mainFragment;
    private Fragment closeFragment;
    private Fragment currentFragment;

    public static void startTrashAccount(Activity activity) {
        Intent intent = new Intent(activity, TrashAccountActivity.class);
        activity.startActivity(intent);
    }

    public static void startTrashAccountSilently(Activity activity) {
        Intent intent = new Intent(activity, TrashAccountActivity.class);
        intent.putExtra("NO_UI", true);
        activity.startActivity(intent);
    }

    /**
     * Asking for the current fragment again does nothing. Example: the first call with the main
     * fragment adds it because currentFragment is null; confirming then hides the main fragment
     * and adds the close fragment.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment != fragment) {
            if (!fragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.qg_main_content, fragment).commit();
            } else {
                transaction.hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        } else if (currentFragment == null) {
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                transaction.add(R.id.qg_main_content, fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
    }

    private Fragment getMainFragment() {
        if (mainFragment == null) {
            mainFragment = new TrashAccountFragment(new TrashAccountFragment.Listener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {
                    showFragment(getCloseFragment());
                }
            });
        }
        return mainFragment;
    }

    private Fragment getCloseFragment() {
        if (closeFragment == null) {
            // The close fragment's only callback finishes the activity.
            closeFragment = new TrashAccountConfirmFragment(() -> finish());
        }
        return closeFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored fragments are built through the same getters so they get their listeners back.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                if (className.equals(TrashAccountFragment.class.getName())) {
                    return getMainFragment();
                }
                if (className.equals(TrashAccountConfirmFragment.class.getName())) {
                    return getCloseFragment();
                }
                return super.instantiate(classLoader, className);
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        if (getIntent().getBooleanExtra("NO_UI", false)) {
            showLoading("");
            presenter.deleteAccount();
        } else if (savedInstanceState == null || mainFragment == null) {
            showFragment(getMainFragment());
        } else {
            currentFragment = closeFragment != null && !closeFragment.isHidden() ? closeFragment : mainFragment;
        }
    }

    @Override
    protected TrashAccountPresenter createPresenter() {
        return new TrashAccountPresenter(this);
    }

    @Override
    public void onTrashSuccess() {
        dismissLoading();
        GameSdk.getInstance().handleAccountDeleted(this);
        finish();
    }

    @Override
    public void onTrashFailed(int code, @NonNull String msg) {
        dismissLoading();
        ToastUtil.INSTANCE.showToast(this, msg);
        finish();
    }

}
