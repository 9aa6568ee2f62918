/*
 * Checks the email and phone validators and the display masks, each as a fixed input against an
 * expected result.
 */
package com.obvifen.smarthome_app.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account format checks and the masks shown on the personal screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void accountsAreValidated() {
        assertTrue(AccountValidator.isValidEmail("ann@example.com"));
        assertFalse(AccountValidator.isValidEmail("ann@example"));
        assertTrue(AccountValidator.isValidPhone("13812345678"));
        // Ten digits fail where the eleven-digit number above passes.
        assertFalse(AccountValidator.isValidPhone("1381234567"));
        // outside mainland China only the length is checked
        assertTrue(AccountValidator.isValidPhone("0612345678", "+33"));
        assertFalse(AccountValidator.isValidPhone("0612345678", "+86"));
    }

    @Test
    public void accountsAreMasked() {
        // Phone masks keep the first three and last four digits, and the email mask keeps the
        // first and last letters before the @ with four stars between them.
        assertEquals("138****5678", CommonUtils.maskPhone("13812345678"));
        assertEquals("a****n@example.com", CommonUtils.maskEmail("ann@example.com"));
        // Text that is not a phone number comes back unchanged.
        assertEquals("not-a-phone", CommonUtils.maskPhone("not-a-phone"));
    }
}
