/*
 * Tests the two-step sign-up with no server behind it; filledForm fills every text field and is
 * also reused by AccountNetworkTest. One test checks that a valid form passes the username and
 * gender to the birthday step. That step's create button must then show an error and store no key,
 * because nothing answers. The other test checks the form's error messages in their order and that
 * the form starts nothing.
 */
package com.aldevik.keyboard.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldevik.keyboard.Await;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateNewAccountTest {
    /** The sign-up form filled in as a user does: password "secret", confirmed as given; no gender chosen yet. */
    static CreateNewAccount filledForm(String confirmPassword) {
        CreateNewAccount form = Robolectric.buildActivity(CreateNewAccount.class).setup().get();
        // Fields and values are paired by index, so both arrays must keep the same order and
        // length.
        int[] fields = {R.id.regFirstName, R.id.regLastName, R.id.regUsername, R.id.regPassword, R.id.regConfirmPassword};
        String[] values = {"Nimal", "Perera", "nimal", "secret", confirmPassword};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) form.findViewById(fields[i])).setText(values[i]);
        }
        return form;
    }

    @Test
    public void filledFormGoesToBirthdayStepWhichReportsWhenTheServerDoesNotAnswer() {
        CreateNewAccount form = filledForm("secret");
        form.findViewById(R.id.ragGenderRadioMale).performClick();
        form.findViewById(R.id.regSignUpBtn).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(CreateNewAccountSetBirthDay.class.getName(), next.getComponent().getClassName());
        assertEquals("nimal", next.getStringExtra("username"));
        assertEquals("male", next.getStringExtra("gender"));

        CreateNewAccountSetBirthDay birthday = Robolectric.buildActivity(CreateNewAccountSetBirthDay.class, next).setup().get();
        birthday.findViewById(R.id.regCreateAccountBtn).performClick();
        TextView error = birthday.findViewById(R.id.regBirthDayErrorView);
        assertTrue(Await.until(() -> error.getVisibility() == View.VISIBLE));
        // A failed registration must leave no auth key behind.
        assertNull(Config.getAuthKey(birthday));
    }

    @Test
    public void formRefusesAMissingGenderAndPasswordsThatDoNotMatch() {
        CreateNewAccount form = filledForm("other");
        TextView error = form.findViewById(R.id.regErrorView);
        // Gender is checked before the passwords are compared: with both wrong ("other" against
        // "secret" and no gender chosen), the gender message appears first.
        form.findViewById(R.id.regSignUpBtn).performClick();
        assertEquals("Please select your gender", error.getText().toString());
        form.findViewById(R.id.ragGenderRadioMale).performClick();
        form.findViewById(R.id.regSignUpBtn).performClick();
        assertEquals("Password and confirm password is does not match", error.getText().toString());
        // Neither refused attempt may start the birthday step.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
