package app.base;

import androidx.appcompat.app.AppCompatActivity;

/** The activity the catalogue login, OTP and profile screens extend. */
public abstract class BaseActivity extends AppCompatActivity {
}
