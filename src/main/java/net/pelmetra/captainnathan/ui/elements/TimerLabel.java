/*
 * A button whose text counts down a number of seconds, formatted with a date pattern. start sets
 * the remaining time and the refresh step. act then lowers the time each frame and rewrites the
 * text only when it has fallen by more than the step since the last refresh, or has reached zero.
 * Nothing happens in act until start has created the Date.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimerLabel extends ImageTextButton {
    public final static float TIMER_UPDATE_DELAY_EVERY_MILLISECOND = 1/1000f;
    public final static float TIMER_UPDATE_DELAY_EVERY_SECOND = 1/1f;
    public final static float TIMER_UPDATE_DELAY_EVERY_MINUTE = 60f;

    private SimpleDateFormat df;

    private float time;

    private float delay;

    private float previousValue;

    private Date date;

    public TimerLabel(String text, Skin skin, String styleName, String datePattern) {
        super(text, skin, styleName);

        df = new SimpleDateFormat(datePattern);
        // The remaining seconds are formatted as milliseconds after the epoch, so GMT keeps a
        // local offset from shifting the hours shown.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (date != null && time > 0) {
            time = Math.max(time - delta, 0);
            // For example, after start(10, 1) previousValue is 11. A frame of 0.016 gives 9.984 +
            // 1 < 11, so the text refreshes at once. The next refresh comes when time drops below
            // 8.984.
            if (time + delay < previousValue || time == 0) {
                previousValue = time;
                date.setTime((long) (time * 1000));
                setText(df.format(date));
            }
        }
    }

    public void start(float time, float updateDelay) {
        delay = updateDelay;
        this.time = time;
        previousValue = time + updateDelay;

        date = new Date((long) (this.time * 1000));
        setText(df.format(date));
    }
}
