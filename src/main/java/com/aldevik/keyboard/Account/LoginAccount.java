/*
 * Checks that both fields are filled, marks each empty one with an error background, and only then
 * posts them with Volley. While the request runs, a non-cancelable progress dialog covers the
 * screen, and each callback dismisses it before acting. A reply of "invalid_login" or any failure
 * keeps the user here with a message. A reply with a key stores it and replaces this screen with
 * the profile.
 */
package com.aldevik.keyboard.Account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Sign-in screen. It posts username and password to the account API; the reply is either the plain text
 * "invalid_login" or {"auth_key":"..."}, whose key is stored with Config.setAuthKey before the profile opens.
 */
public class LoginAccount extends AppCompatActivity {
    Toolbar toolbar;
    ProgressDialog progressDialog;

    AppCompatEditText loginUsername, loginPassword;
    AppCompatTextView loginErrorView, loginCreateAccountBtn;
    AppCompatButton loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_account);
        // initialize toolbar
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Login");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressDialog = new ProgressDialog(this);
        // Keeps the dialog up until a callback runs, so the login button cannot be pressed again
        // in the meantime.
        progressDialog.setCancelable(false);
        // initialize items
        loginUsername = findViewById(R.id.loginUsername);
        loginPassword = findViewById(R.id.loginPassword);
        loginErrorView = findViewById(R.id.loginErrorView);
        loginBtn = findViewById(R.id.loginBtn);
        loginCreateAccountBtn = findViewById(R.id.loginCreateAccountBtn);
        // create new account redirect action
        loginCreateAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CreateNewAccount.class));
                // Finishing here means that back from the registration form does not return to
                // this screen.
                finish();
            }
        });
        // login action
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getText may be null, so requireNonNull throws at once in that case. The text is
                // not trimmed, so a field holding only spaces counts as filled.
                String username = Objects.requireNonNull(loginUsername.getText()).toString();
                String password = Objects.requireNonNull(loginPassword.getText()).toString();
                // Runs on every tap, so a field that was marked empty gets its normal background
                // back once it is filled. The password field has its own normal background.
                loginUsername.setBackgroundResource(TextUtils.isEmpty(username) ? R.drawable.create_new_account_input_error_background : R.drawable.create_new_account_text_input_background);
                loginPassword.setBackgroundResource(TextUtils.isEmpty(password) ? R.drawable.create_new_account_input_error_background : R.drawable.create_new_account_password_input_background);
                // If either field is empty, the tap stops here and no request is sent.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    setError("Please enter your username and password");
                } else {
                    // Hides the message from a previous attempt before the new request.
                    loginErrorView.setVisibility(View.GONE);
                    login(username, password);
                }
            }
        });
    }

    void login(final String username, final String password) {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://keyboard-api.example/app/login.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Checks for an exact match; any other text goes on to JSON parsing.
                if (response.equals("invalid_login")) {
                    setError("Username or password is incorrect");
                    return;
                }
                try {
                    // The key is saved before the profile screen starts, and finish() takes the
                    // login screen off the back stack.
                    Config.setAuthKey(getApplicationContext(), new JSONObject(response).getString("auth_key"));
                    Toast.makeText(LoginAccount.this, "Login successful", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), MyProfile.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setError("Something error. Please try again later.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley calls this for no connection, a timeout or an HTTP error status.
                progressDialog.dismiss();
                setError("Something error. Please try again later.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields in the POST body.
                Map<String, String> parms = new HashMap<>();
                parms.put("username", username);
                parms.put("password", password);
                return parms;
            }
        };
        requestQueue.add(stringRequest);
        requestQueue.start();
    }

    /**
     * Shows the message in the error line; a tap with both fields filled hides it again.
     */
    void setError(String error) {
        loginErrorView.setText(error);
        loginErrorView.setVisibility(View.VISIBLE);
    }
}
