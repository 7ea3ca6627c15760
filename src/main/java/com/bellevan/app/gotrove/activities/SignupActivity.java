package com.bellevan.app.gotrove.activities;

import androidx.appcompat.app.AppCompatActivity;

public class SignupActivity extends AppCompatActivity {
}
