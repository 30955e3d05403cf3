/*
 * Runs a four-digit code keypad driven by stage and by the mode read from the "from_where" extra,
 * reading and writing the code digits as settings 1 to 4 through WebViewDbHelper. Stage 0 checks a
 * typed code against the stored one, stage 1 takes a new code straight into stored, and stage 2
 * takes its repeat into entered and compares the two. click_num passes digits to handleDigit,
 * which fills slots by position and acts on the fourth digit. A mismatch clears the entry and
 * shows a snackbar. The on-screen back button and the system back key return from stage 2 to stage
 * 1 or close the screen.
 */
package com.lanlevio.social.networks.messengers;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class password2 extends AppCompatActivity {

    /**
     * 0 checks the stored code, 1 collects a new code into stored, and 2 collects its repeat into
     * entered.
     */
    private int stage;
    /**
     * Slot for the next digit, from 0 to 3. The fourth digit is handled at 3 without incrementing,
     * and every mismatch or stage change sets it back to 0.
     */
    private int position;
    /**
     * Taken from the extra, with 5 as the default. 1 starts at stage 1 and saves the code plus
     * "true" under id 0. 0 checks the code first and saves only the digits. 2 only checks the
     * code. 3 checks it and writes "false" under id 0.
     */
    private int mode;
    private TextView dot1;
    private TextView dot2;
    private TextView dot3;
    private TextView dot4;
    private WebViewDbHelper dbHelper;
    /**
     * Digits typed in stages 0 and 2.
     */
    private int[] entered = new int[4];
    /**
     * Starts as the saved code and is overwritten by the new code in stage 1, so the stage 2
     * comparison is made against the new code.
     */
    private int[] stored = new int[4];
    private TextView titleView;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState){
        position = 0;
        stage = 0;
        // Content transitions must be requested before super.onCreate and setContentView set up
        // the window content.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            explode.setDuration(500);
            getWindow().setEnterTransition(explode);
        }
        setContentView(R.layout.activity_password2);

        dot1 = findViewById(R.id.pas1);
        dot2 = findViewById(R.id.pas2);
        dot3 = findViewById(R.id.pas3);
        dot4 = findViewById(R.id.pas4);

        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_pass);

        dbHelper = new WebViewDbHelper(password2.this);

        mode = getIntent().getIntExtra("from_where",5);

        // Mode 1 skips checking an existing code; every other mode, including the default 5, loads
        // the stored code.
        if(mode==1){
            stage = 1;
        }else{
            // A setting that is not a decimal integer makes Integer.parseInt throw here, because
            // nothing catches the exception.
            stored[0] = Integer.parseInt(dbHelper.getSetting(1));
            stored[1] = Integer.parseInt(dbHelper.getSetting(2));
            stored[2] = Integer.parseInt(dbHelper.getSetting(3));
            stored[3] = Integer.parseInt(dbHelper.getSetting(4));
        }
        // Stays hidden until mode 0 reaches stage 1 or any mode reaches stage 2.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new BackClickListener());
    }

    /**
     * Visible in mode 0 at stages 1 and 2 and in mode 1 at stage 2. In mode 0 at stage 1 it
     * finishes the activity. Otherwise it returns to stage 1, clears the dots and shows the mode's
     * new-code prompt.
     */
    class BackClickListener implements View.OnClickListener{
        public void onClick(View view){
            if(mode==0 && stage == 1){
                finish();
            }
            stage --;
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            position = 0;
            if(mode==1){
                titleView.setText(getResources().getString(R.string.Enter_your_password));
            }else if(mode==0){
                titleView.setText(getResources().getString(R.string.Enter_new_password));
            }
            backButton.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Mode 0 at stage 1 closes the screen, and stage 2 goes back to stage 1. At stage 0, and at
     * stage 1 in mode 1, the back key does nothing.
     */
    @Override
    public void onBackPressed() {
        if(mode == 0 && stage == 1){
            finish();
        }
        if(stage == 2){
            stage --;
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            position = 0;
            if(mode==1){
                titleView.setText(getResources().getString(R.string.Enter_your_password));
            }else if(mode==0){
                titleView.setText(getResources().getString(R.string.Enter_new_password));
            }
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each stage fills slots 0 to 2 and advances position, then acts when the digit for slot 3
     * arrives.
     */
    private void handleDigit(int digit){
        if(stage == 0){
            if(position == 0){
                dot1.setText("*");
                this.entered[0] = digit;
                position += 1;
            }else if(position == 1){
                dot2.setText("*");
                this.entered[1] = digit;
                position += 1;
            }else if(position == 2){
                dot3.setText("*");
                this.entered[2] = digit;
                position += 1;
            }else{
                dot4.setText("*");
                this.entered[3] = digit;
                boolean codeMatches = true;
                for(int q=0; q<4; q++){
                    if(this.entered[q] != stored[q]){
                        codeMatches = false;
                        // Setting q to 4 ends the loop at the first differing digit; for example,
                        // 1,2,3,4 against 1,5,3,4 stops at q = 1.
                        q = 4;
                    }
                }
                // A wrong code keeps the current stage, so the user retries.
                if(!codeMatches){
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    position = 0;
                    Snackbar.make(findViewById(R.id.re_pass),getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_LONG).show();
                    return;
                }
                // Reached only on a match. Mode 2 just closes, mode 3 also writes "false" under id
                // 0, and mode 0 moves to stage 1 for the new code. Any other mode leaves the
                // screen as it is.
                if(mode == 2){
                    finish();
                }else if (mode == 3){
                    dbHelper.updateSetting(0,"false");
                    finish();
                }else if(mode == 0){
                    stage = 1;
                    position = 0;
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    position = 0;
                    titleView.setText(getResources().getString(R.string.Enter_new_password));
                    backButton.setVisibility(View.VISIBLE);
                }
            }
        }else if(stage == 1){
            // Stage 1 writes straight into stored, replacing the loaded code digit by digit.
            if(position == 0){
                dot1.setText("*");
                stored[0] = digit;
                position += 1;
            }else if(position == 1){
                dot2.setText("*");
                stored[1] = digit;
                position += 1;
            }else if(position == 2){
                dot3.setText("*");
                stored[2] = digit;
                position += 1;
            }else{
                dot4.setText("*");
                stored[3] = digit;
                // After the fourth digit the new code is complete, so the keypad resets to collect
                // the repeat.
                stage = 2;
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                position = 0;
                titleView.setText(getResources().getString(R.string.Enter_Confirm_password));
                backButton.setVisibility(View.VISIBLE);
            }
        }else{
            if(position == 0){
                dot1.setText("*");
                this.entered[0] = digit;
                position += 1;
            }else if(position == 1){
                dot2.setText("*");
                this.entered[1] = digit;
                position += 1;
            }else if(position == 2){
                dot3.setText("*");
                this.entered[2] = digit;
                position += 1;
            }else{
                dot4.setText("*");
                this.entered[3] = digit;
                // Stage 2 compares the repeat with the new code now held in stored.
                boolean codeMatches = true;
                for(int q=0; q<4; q++){
                    if(this.entered[q] != stored[q]){
                        codeMatches = false;
                        q = 4;
                    }
                }
                if(!codeMatches){
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    position = 0;
                    Snackbar.make(findViewById(R.id.re_pass),getResources().getString(R.string.Please_enter_correct_passwort), Snackbar.LENGTH_LONG).show();
                    return;
                }
                // Mode 1 saves the four digits and writes "true" under id 0; mode 0 saves only the
                // digits and leaves id 0 unchanged. For example, 6,0,2,8 is saved as
                // "6","0","2","8" under ids 1 to 4.
                if(mode == 1){
                    dbHelper.updateSetting(1,String.valueOf(this.entered[0]));
                    dbHelper.updateSetting(2,String.valueOf(this.entered[1]));
                    dbHelper.updateSetting(3,String.valueOf(this.entered[2]));
                    dbHelper.updateSetting(4,String.valueOf(this.entered[3]));
                    dbHelper.updateSetting(0,"true");
                    finish();
                }else if(mode == 0){
                    dbHelper.updateSetting(1,String.valueOf(this.entered[0]));
                    dbHelper.updateSetting(2,String.valueOf(this.entered[1]));
                    dbHelper.updateSetting(3,String.valueOf(this.entered[2]));
                    dbHelper.updateSetting(4,String.valueOf(this.entered[3]));
                    finish();
                }
            }
        }
    }

    /**
     * Digit keys go to handleDigit. Delete and clear change only position and the dots and leave
     * the arrays alone, because later digits overwrite each slot before it is compared.
     */
    public void click_num(View v) {

        int id = v.getId();
        if(id == R.id.num1){
            // Numeric button pressed
            handleDigit(1);
        }else if(id == R.id.num2){
            // Numeric button pressed
            handleDigit(2);
        }else if(id == R.id.num3){
            // Numeric button pressed
            handleDigit(3);
        }else if(id == R.id.num4){
            // Numeric button pressed
            handleDigit(4);
        }else if(id == R.id.num5){
            // Numeric button pressed
            handleDigit(5);
        }else if(id == R.id.num6){
            // Numeric button pressed
            handleDigit(6);
        }else if(id == R.id.num7){
            // Numeric button pressed
            handleDigit(7);
        }else if(id == R.id.num8){
            // Numeric button pressed
            handleDigit(8);
        }else if(id == R.id.num9){
            // Numeric button pressed
            handleDigit(9);
        }else if(id == R.id.num0){
            // Numeric button pressed
            handleDigit(0);
        }else if(id == R.id.numd){
            // Delete button pressed
            if(position < 1){
                return;
            }
            // position 1 to 3 means the last star is on dot1 to dot3; position never reaches 4, so
            // dot4 needs no case here.
            if(position == 1){
                dot1.setText("");
            }else if(position == 2){
                dot2.setText("");
            } else if(position==3){
                dot3.setText("");
            }
            position--;
        }else if(id == R.id.numc){
            // Clear button pressed
            position = 0;
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
        }
    }
}
