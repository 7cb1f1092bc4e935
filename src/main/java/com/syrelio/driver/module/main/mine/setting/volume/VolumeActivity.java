/*
 * Activity for the announcement volume. The radio group picks between a fixed volume and the
 * system volume, and the seek bar sets the size of whichever mode is active. Both controls write
 * to the user repository at once, with no save step. showSize reloads the bar and label from the
 * repository's kept size for a mode. As a result, switching modes shows that mode's own saved size
 * rather than carrying the current one over.
 */
package com.syrelio.driver.module.main.mine.setting.volume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrelio.driver.R;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.data.user.UserRepository;

/**
 * The announcement volume: a fixed volume or the system one, each with its own size (0 to 100), kept in
 * the user repository as soon as they change.
 */
public class VolumeActivity extends BaseActivity {

    /**
     * Taken straight from the app component, because this activity is not injected.
     */
    private UserRepository userRepository;
    private SeekBar sbVolume;
    private TextView tvVolumeSize;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VolumeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume);
        // Set before any listener or showSize call, since both read from it.
        userRepository = Application.getAppComponent().userRepository();
        RadioGroup rgVolume = findViewById(R.id.rg_volume);
        sbVolume = findViewById(R.id.sb_volume);
        tvVolumeSize = findViewById(R.id.tv_volume_size);

        // The stored mode decides the first checked button and the first size shown.
        boolean fixed = userRepository.isImmobilizationVolum();
        ((RadioButton) findViewById(fixed ? R.id.rb_fixed : R.id.rb_system)).setChecked(true);
        // This call comes before the listeners are set, so moving the bar here writes nothing
        // back.
        showSize(fixed);

        // The check change that follows a user tap lands here. Calls to setChecked made before
        // this line do not.
        rgVolume.setOnCheckedChangeListener((group, checkedId) -> {
            boolean nowFixed = checkedId == R.id.rb_fixed;
            // The new mode is stored before showSize runs. When setProgress fires
            // onProgressChanged, the listener reads the mode again and must find the new one, so
            // the echoed value goes to the right size. If the order were reversed, the new mode's
            // size would overwrite the old mode's size.
            userRepository.setVolumeType(nowFixed);
            showSize(nowFixed);
        });
        // Listens to both drags and programmatic setProgress changes, and saves each change for
        // the current mode.
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The mode is read from the repository on every change instead of from the radio
                // group. This is why the order in the check listener matters.
                if (userRepository.isImmobilizationVolum()) {
                    userRepository.setImmobilizationVolumeSize(progress);
                } else {
                    userRepository.setSystemVolumeSize(progress);
                }
                // Keeps the label equal to the bar during drags.
                tvVolumeSize.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Shows the kept size of the fixed or the system volume. */
    private void showSize(boolean fixed) {
        // For example, if the fixed size is 30 and the system size is 70, switching to system
        // moves the bar and the label to 70.
        int size = fixed ? userRepository.getImmobilizationVolumeSize() : userRepository.getSystemVolumeSize();
        sbVolume.setProgress(size);
        tvVolumeSize.setText(String.valueOf(size));
    }
}
