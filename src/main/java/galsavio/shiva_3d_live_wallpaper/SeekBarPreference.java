/*
 * Builds its row by stacking the standard preference view above a new SeekBar. onBindView then
 * finds that bar as the second child, shows the current value on it and listens to it. The value
 * starts from the stored int or from the XML default, and it changes only on user drags that the
 * change listener accepts.
 */
package galsavio.shiva_3d_live_wallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A preference row with a 0 to 100 slider under its title and summary. Moving the slider stores
 * the value as an int under the preference's key.
 */
@SuppressWarnings("deprecation")
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private int value;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		row.addView(super.onCreateView(parent));
		SeekBar seekBar = new SeekBar(getContext());
		seekBar.setMax(100);
		row.addView(seekBar);
		return row;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Child 1 is the bar added in onCreateView, after the standard view at child 0.
		SeekBar seekBar = (SeekBar) ((ViewGroup) view).getChildAt(1);
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When restoring, the current field is the fallback for a missing stored int.
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// A setProgress call from code, such as the one in onBindView, passes fromUser as false
		// and stores nothing.
		if (fromUser && callChangeListener(progress)) {
			value = progress;
			persistInt(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
