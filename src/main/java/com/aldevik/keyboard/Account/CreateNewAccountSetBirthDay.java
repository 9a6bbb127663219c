/*
 * Reads the birthday from a date picker, then sends it with the earlier form fields, taken from
 * the starting intent's extras, in one Volley POST. A progress dialog blocks input until one of
 * the two callbacks runs, and each callback dismisses it first. The reply decides what happens
 * next: back to the form, on to the ready screen, or an error line shown under the picker.
 */
package com.aldevik.keyboard.Account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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
import java.util.Locale;
import java.util.Map;

/**
 * Last registration step. It takes the birthday and registers the account with the details
 * CreateNewAccount passed on; the reply is either the plain text "username_taken" or
 * {"auth_key":"..."}, whose key is stored before YourAccountIsReady opens.
 */
public class CreateNewAccountSetBirthDay extends AppCompatActivity {
    Toolbar toolbar;
    ProgressDialog progressDialog;

    DatePicker regBirthDay;
    AppCompatTextView regBirthDayErrorView;
    AppCompatButton regCreateAccountBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_account_set_birth_day);
        // initialize toolbar
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Your Birthday");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Not cancelable, so the user cannot dismiss it and tap again while a request is still
        // out. Only the response and error callbacks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // initialize items
        regBirthDay = findViewById(R.id.regBirthDay);
        regBirthDayErrorView = findViewById(R.id.regBirthDayErrorView);
        regCreateAccountBtn = findViewById(R.id.regCreateAccountBtn);
        // Dates after today cannot be picked, so a future birthday is never sent.
        regBirthDay.setMaxDate(System.currentTimeMillis());
        // register action
        regCreateAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the message of a previous attempt before a new request starts.
                regBirthDayErrorView.setVisibility(View.GONE);
                // birthday as yyyy-MM-dd
                register(String.format(Locale.US, "%04d-%02d-%02d", regBirthDay.getYear(), regBirthDay.getMonth() + 1, regBirthDay.getDayOfMonth()));
            }
        });
    }

    void register(final String birthday) {
        // Holds the extras of the intent that opened this screen. getParams reads them only when
        // Volley builds the request body, and a missing extra comes back as null.
        final Intent details = getIntent();
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://keyboard-api.example/app/register.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Checks for an exact match. Any other text, even this word with extra spaces,
                // goes to the JSON branch below.
                if (response.equals("username_taken")) {
                    // back to the form to choose another username
                    Toast.makeText(CreateNewAccountSetBirthDay.this, "This username is already taken", Toast.LENGTH_SHORT).show();
                    // Opens a fresh form with no extras, and finish() drops this step so that back
                    // does not return here.
                    startActivity(new Intent(getApplicationContext(), CreateNewAccount.class));
                    finish();
                    return;
                }
                try {
                    // Throws JSONException when the reply is not a JSON object or has no
                    // "auth_key". The key is saved before the next screen starts.
                    Config.setAuthKey(getApplicationContext(), new JSONObject(response).getString("auth_key"));
                    startActivity(new Intent(getApplicationContext(), YourAccountIsReady.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setError("Registration failed. Please try again.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley calls this for failures such as no connection, a timeout or an HTTP error
                // status, so the screen stays open for another try.
                progressDialog.dismiss();
                setError("Something error. Please try again later.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                parms.put("first_name", details.getStringExtra("first_name"));
                parms.put("last_name", details.getStringExtra("last_name"));
                parms.put("username", details.getStringExtra("username"));
                parms.put("password", details.getStringExtra("password"));
                parms.put("gender", details.getStringExtra("gender"));
                // The birthday is already formatted by the click handler. Locale.US keeps ASCII
                // digits, and the month is getMonth() + 1 because the picker counts months from 0,
                // so 5 March 2001 gives "2001-03-05".
                parms.put("birthday", birthday);
                return parms;
            }
        };
        requestQueue.add(stringRequest);
        requestQueue.start();
    }

    /**
     * Shows the message under the picker; the next tap on the button hides it again.
     */
    void setError(String error) {
        regBirthDayErrorView.setText(error);
        regBirthDayErrorView.setVisibility(View.VISIBLE);
    }
}
