/*
 * Runs LoginActivity with isLogin cleared to false, so it shows and submits the sign-up form.
 */
package com.ixteza;

/**
 * Sign-up: LoginActivity's code steps with the sign-up form, registering the user
 * ("auth:register").
 */
public class SignUpActivity extends LoginActivity {

    public SignUpActivity() {
        isLogin = false;
    }
}
