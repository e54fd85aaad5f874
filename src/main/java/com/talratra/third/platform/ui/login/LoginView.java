/*
 * Declares an empty class with no members.
 */
package com.talratra.third.platform.ui.login;

public class LoginView {
}
