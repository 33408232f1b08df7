/*
 * Login screen that prefills the account field from the saved "userInfo" preference; on a
 * non-empty entry it saves the account and opens the task list.
 */
package com.ralrarix.alpha.mediamap.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.tls.PrefsHelper;

public class LoginFragment extends BasicFragment {

    // 用户名
    private EditText userName;
    //登录
    private TextView loginButton;

    /**
     * Runs from onStart after the layout is inflated, so returning to the fragment reloads the
     * saved account into the field.
     */
    private void initViews() {
        userName = (EditText) findView(R.id.login_et);
        loginButton = (TextView) findView(R.id.login_btn);
        String account = PrefsHelper.getString(getContext(), "userInfo", "");
        if (!account.isEmpty()) {
            userName.setText(account);
        }
    }

    private void bindListeners() {
        loginButton.setOnClickListener(view -> onLoginClick(view));
    }

    private void onLoginClick(View view) {
        String account = userName.getText().toString();
        // An empty account shows a prompt and stops; nothing is saved and no screen opens.
        if (account.isEmpty()) {
            Toast.makeText(getContext(), "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved before navigating so the next initViews prefills it.
        PrefsHelper.putString(getContext(), "userInfo", account);

        getActivity().startActivity(new Intent(getActivity(), TaskListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the context in the field inherited from BasicFragment.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        initViews();
        bindListeners();
    }

}
