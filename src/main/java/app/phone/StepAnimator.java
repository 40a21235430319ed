package app.phone;

import android.os.Handler;
import android.os.Message;

/**
 * util for steps(such as used for scrolling).
 *
 * @see StepListener
 */
public class StepAnimator {

    private int from;
    private int to;
    private StepListener listener;

    private int step;
    private static int messageWhat = 0x100;
    private boolean running = false;

    private static int defaultStepSize = 7;
    private int stepSize = defaultStepSize;
    private TickHandler handler = new TickHandler();
    private static int messageDelay = 16;

    private StepAnimator() {}

    public static StepAnimator create() {
        return new StepAnimator();
    }

    /**
     * animate() calls the listener without a null check, so this must run before the first
     * animate().
     */
    public StepAnimator setListener(StepListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("onAnimateListener can not be null");
        }
        this.listener = listener;
        return this;
    }

    /**
     * animate from a start value to a target value.
     *
     * @param from start step
     * @param to   target step
     * @see StepListener#onStep(int)
     */
    public void animate(int from, int to) {
        cancel();
        running = true;
        this.from = from;
        this.to = to;
        this.step = stepSize;
        // Only the sign of step follows direction. For example, a step size of 7 from 100 to 0
        // gives -7.
        if (this.to > this.from) {
            // forward
            this.step = Math.abs(stepSize);
        } else if (this.to < this.from) {
            // reverse
            this.step = -Math.abs(stepSize);
        } else {
            // When both ends are equal, the animation finishes at once, with no onStart and no
            // onStep.
            running = false;
            listener.onFinish();
            return;
        }
        listener.onStart();
        // The first step runs synchronously on the caller's thread. Later steps arrive through
        // handler every 16 ms on the looper of the thread that created this animator.
        new StepRunnable().run();
    }

    class StepRunnable implements Runnable {

        @Override
        public void run() {

            // cancel() removes queued messages; a tick that still arrives while the run is not
            // active does nothing here.
            if (running) {
                prepare();
                // The listener receives the signed step size, not a position, so it must track
                // progress itself and end the run through hasMoreSteps().
                listener.onStep(step);
                if (listener.hasMoreSteps()) {
                    scheduleNext();
                } else {
                    cancel();
                    listener.onFinish();
                }
            }
        }

        private void prepare() {
        }

        private void scheduleNext() {
            Message message = handler.obtainMessage();
            message.what = messageWhat;
            // The runnable travels in obj so that the static handler can run it without holding
            // this animator.
            message.obj = this;
            handler.sendMessageDelayed(message, messageDelay);
        }
    }

    void cancel() {
        running = false;
        handler.removeMessages(messageWhat);

    }

    /**
     * step size decides scroll speed,and smoothness.
     * <p>
     * a size of zero or less falls back to the default size.
     */
    public void setStepSize(int size) {
        if (size <= 0) {
            this.stepSize = defaultStepSize;
        } else {
            this.stepSize = size;
        }
    }

    public interface StepListener {

        /**
         * prepare scroll
         **/
        void onStart();

        /**
         * callback for each scroll step.
         */
        void onStep(int currStep);

        /**
         * return true while got more steps,return false when all steps finished.
         */
        boolean hasMoreSteps();

        /**
         * the scroll finished ({@link #hasMoreSteps()} returned false, or start equals target).
         */
        void onFinish();
    }

    private static class TickHandler extends Handler {

        @Override
        public void handleMessage(Message message) {

            // Messages with another what value or an empty obj are ignored.
            if (message.what == messageWhat && message.obj != null) {
                ((Runnable) message.obj).run();
            }
        }
    }
}
