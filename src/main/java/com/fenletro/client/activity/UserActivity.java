/*
 * Hosts the login, register, register-agreement and change-password screens in R.id.user_content,
 * and picks the first one from the TYPE extra. switchFragment creates each fragment once and
 * reuses it, and replaceFragment records it as currentFragment and swaps it in. The first swap
 * happens plainly; later swaps are animated, pushed onto the back stack and close the keyboard.
 * The title-bar back arrow calls onBackPressed.
 */
package com.fenletro.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletro.client.R;
import com.fenletro.client.fragment.ChangePasswordFragment;
import com.fenletro.client.fragment.LoginFragment;
import com.fenletro.client.fragment.RegisterAgreementFragment;
import com.fenletro.client.fragment.RegisterFragment;

public class UserActivity extends BaseActivity {

    /**
     * Accepted values for the TYPE extra and for switchFragment. Any other value matches no case
     * and shows nothing.
     */
    public final static int     FRAGMENT_LOGIN      = 1;
    public final static int     FRAGMENT_REGISTER   = 2;
    public final static int     FRAGMENT_REG_ARGS   = 3;
    public final static int     FRAGMENT_CHANGE_PWD = 4;

    /**
     * Intent extra key that selects the first screen.
     */
    public final static String  TYPE                = "UserActivity:Type";

    private LoginFragment       loginFragment;
    private RegisterFragment    registerFragment;
    private RegisterAgreementFragment registerAgreementFragment;
    private ChangePasswordFragment    changePasswordFragment;
    /**
     * Stays null until the first swap, which is how replaceFragment tells the first swap from
     * later ones.
     */
    private Fragment                  currentFragment;                                              // 当前fragment

    private ImageView                 goback;
    private TextView                  title_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // A missing extra opens the login screen.
        int type = getIntent().getIntExtra(TYPE, FRAGMENT_LOGIN);
        switchFragment(type);
        goback = (ImageView) findViewById(R.id.lewan_title_goback);
        title_label = (TextView) findViewById(R.id.lewan_title_content);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setTitle(String title) {
        title_label.setText(title);
    }

    /**
     * 切换Fragment
     * @param type
     */
    public void switchFragment(int type) {

        // Each fragment is created at most once, so returning to a screen reuses the same
        // instance.
        switch (type) {
        case FRAGMENT_LOGIN:
            if (null == loginFragment) {
                loginFragment = new LoginFragment();
            }
            replaceFragment(currentFragment, loginFragment);
            break;
        case FRAGMENT_REGISTER:
            if (null == registerFragment)
                registerFragment = new RegisterFragment();
            replaceFragment(currentFragment, registerFragment);
            break;
        case FRAGMENT_REG_ARGS:
            if (null == registerAgreementFragment)
                registerAgreementFragment = new RegisterAgreementFragment();
            replaceFragment(currentFragment, registerAgreementFragment);
            break;
        case FRAGMENT_CHANGE_PWD:
            if (null == changePasswordFragment)
                changePasswordFragment = new ChangePasswordFragment();
            replaceFragment(currentFragment, changePasswordFragment);
            break;
        default:
            break;
        }
    }

    /**
     * 替换fragment
     * @param to
     */
    public void replaceFragment(Fragment from, Fragment to) {
        currentFragment = to;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The first fragment is not put on the back stack, so pressing back from it leaves the
        // activity.
        if (from == null) {
            transaction.replace(R.id.user_content, to);
        } else {
            // The last two animations run when the back stack is popped, which plays the
            // transition in reverse.
            transaction.setCustomAnimations(R.anim.lewan_view_right_in, R.anim.lewan_view_left_out,
                    R.anim.lewan_view_left_in, R.anim.lewan_view_right_out);
            transaction.replace(R.id.user_content, to);
            transaction.addToBackStack(null);
            closeInput();
        }
        transaction.commit();
    }

    /**
     * 动态隐藏软键盘
     */
    public void closeInput() {
        try {
            // Any failure, for example when no view has focus, is caught and printed, so switching
            // screens never crashes here.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
