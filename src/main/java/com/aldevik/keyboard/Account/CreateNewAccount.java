/*
 * First step of account sign-up. It collects first and last name, username, password with
 * confirmation and gender, checks them, and hands them to CreateNewAccountSetBirthDay as intent
 * extras. If Config already holds an auth key, the screen finishes at once. The sign-up click
 * first requires every field and a gender, marking each empty field with an error background. Only
 * then does it compare the two passwords; on a match it starts the birthday step and finishes this
 * screen. All messages go through one text view via setError and hideError.
 */
package com.aldevik.keyboard.Account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.R;

import java.util.Objects;

public class CreateNewAccount extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Set only by the radio group listener; stays null until a choice is made, and while null the
     * sign-up click cannot proceed.
     */
    String gender = null;

    AppCompatEditText regFirstName, regLastName, regUsername, regPassword, regConfirmPassword;
    RadioGroup regGender;
    AppCompatTextView regErrorView, regLoginBtn;
    AppCompatButton regSignUpBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_account);
        // When Config already returns an auth key, the screen closes without offering
        // registration.
        if (Config.getAuthKey(getApplicationContext()) != null) {
            // ignore request and finish current activity
            finish();
        }
        // initialize toolbar
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Create New Account");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initialize items
        regFirstName = findViewById(R.id.regFirstName);
        regLastName = findViewById(R.id.regLastName);
        regUsername = findViewById(R.id.regUsername);
        regPassword = findViewById(R.id.regPassword);
        regConfirmPassword = findViewById(R.id.regConfirmPassword);
        regGender = findViewById(R.id.regGender);
        regErrorView = findViewById(R.id.regErrorView);
        regSignUpBtn = findViewById(R.id.regSignUpBtn);
        regLoginBtn = findViewById(R.id.regLoginBtn);
        // create account login redirect action
        regLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start login activity
                startActivity(new Intent(getApplicationContext(), LoginAccount.class));
                finish();
            }
        });
        // Only the male button id is tested; any other checked id stores "female".
        regGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.ragGenderRadioMale) {
                    gender = "male";
                } else {
                    gender = "female";
                }
            }
        });
        // register action
        regSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read fresh on each click; requireNonNull throws if an EditText
                // returns a null Editable.
                String fName = Objects.requireNonNull(regFirstName.getText()).toString();
                String lName = Objects.requireNonNull(regLastName.getText()).toString();
                String uName = Objects.requireNonNull(regUsername.getText()).toString();
                String password = Objects.requireNonNull(regPassword.getText()).toString();
                String cPassword = Objects.requireNonNull(regConfirmPassword.getText()).toString();
                // Every field must be non-empty and a gender chosen. Whitespace counts as content,
                // because TextUtils.isEmpty only tests for null or zero length.
                if (gender != null & !TextUtils.isEmpty(fName) & !TextUtils.isEmpty(lName) & !TextUtils.isEmpty(uName) & !TextUtils.isEmpty(password) & !TextUtils.isEmpty(cPassword)) {
                    // clear all error pointer
                    regFirstName.setBackgroundResource(R.drawable.create_new_account_text_input_background);
                    regLastName.setBackgroundResource(R.drawable.create_new_account_text_input_background);
                    regUsername.setBackgroundResource(R.drawable.create_new_account_text_input_background);
                    regPassword.setBackgroundResource(R.drawable.create_new_account_password_input_background);
                    regConfirmPassword.setBackgroundResource(R.drawable.create_new_account_password_input_background);
                    hideError();
                    // two password match checker
                    if (password.equals(cPassword)) {
                        // password is matched
                        regPassword.setBackgroundResource(R.drawable.create_new_account_password_input_background);
                        regConfirmPassword.setBackgroundResource(R.drawable.create_new_account_password_input_background);
                        hideError();
                        // start set birthday to continue registration
                        Intent intent = new Intent(getApplicationContext(), CreateNewAccountSetBirthDay.class);
                        intent.putExtra("first_name", fName);
                        intent.putExtra("last_name", lName);
                        intent.putExtra("username", uName);
                        intent.putExtra("password", password);
                        intent.putExtra("gender", gender);
                        startActivity(intent);
                        // Finishing here means Back from the birthday step does not return to this
                        // form.
                        finish();
                    } else {
                        // password does not match
                        setError("Password and confirm password is does not match");
                        regPassword.setBackgroundResource(R.drawable.create_new_account_input_error_background);
                        regConfirmPassword.setBackgroundResource(R.drawable.create_new_account_input_error_background);
                    }

                } else {
                    // empty field is here
                    if (TextUtils.isEmpty(fName)) {
                        regFirstName.setBackgroundResource(R.drawable.create_new_account_input_error_background);
                    } else {
                        regFirstName.setBackgroundResource(R.drawable.create_new_account_text_input_background);
                    }
                    if (TextUtils.isEmpty(lName)) {
                        regLastName.setBackgroundResource(R.drawable.create_new_account_input_error_background);
                    } else {
                        regLastName.setBackgroundResource(R.drawable.create_new_account_text_input_background);
                    }
                    if (TextUtils.isEmpty(uName)) {
                        regUsername.setBackgroundResource(R.drawable.create_new_account_input_error_background);
                    } else {
                        regUsername.setBackgroundResource(R.drawable.create_new_account_text_input_background);
                    }
                    if (TextUtils.isEmpty(password)) {
                        regPassword.setBackgroundResource(R.drawable.create_new_account_input_error_background);
                    } else {
                        regPassword.setBackgroundResource(R.drawable.create_new_account_password_input_background);
                    }
                    if (TextUtils.isEmpty(cPassword)) {
                        regConfirmPassword.setBackgroundResource(R.drawable.create_new_account_input_error_background);
                    } else {
                        regConfirmPassword.setBackgroundResource(R.drawable.create_new_account_password_input_background);
                    }
                    // The error text is used here only for a missing gender; when a gender is
                    // chosen, empty fields are shown only by their error backgrounds.
                    if (gender == null) {
                        setError("Please select your gender");
                    } else {
                        hideError();
                    }
                }
            }
        });
    }

    /**
     * show error
     *
     * @param error - set error message
     */
    void setError(String error) {
        // Shows the single error view with the latest message, replacing any earlier one.
        regErrorView.setText(error);
        regErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * hide error pointer
     */
    void hideError() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        regErrorView.setVisibility(View.GONE);
    }
}
