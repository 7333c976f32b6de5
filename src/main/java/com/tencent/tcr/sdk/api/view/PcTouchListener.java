/*
 * Turns touches on a render view into remote mouse moves and click callbacks, after a zoom handler
 * and secondary-pointer events get the first chance to consume each event. onTouch hands
 * single-finger events to processSingleFinger. It records the down point, moves the remote pointer
 * (absolute, accumulated-relative or delta, chosen by the remote cursor state and setMouseConfig),
 * then classifies clicks with a Handler that times LONG_PRESS and SINGLE_CLICK messages. The
 * viewport size arrives through update from ViewPort, and the cursor bitmap and hotspot arrive
 * through the session observer; both lead to updateCursor, which sizes and shows the cursor on the
 * render view. Positions sent to the remote side are scaled to 0..MAXVALUE against the viewport
 * size, and release detaches both observers.
 */
package com.tencent.tcr.sdk.api.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.ThreadUtils;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.data.CursorImageInfo;
import com.tencent.tcr.sdk.api.data.RemoteDesktopInfo;
import com.tencent.tcr.sdk.hide.AppContextHolder;
import com.tencent.tcr.sdk.hide.RemoteSession;
import com.tencent.tcr.sdk.hide.ViewPort;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * The constructor subscribes each instance to the session and to ViewPort, and it stays subscribed
 * until release is called.
 */
public class PcTouchListener implements View.OnTouchListener, Observer {
    // long click event
    public static final int LONG_PRESS = 0x01;
    // click event
    public static final int SINGLE_CLICK = 0x02;

    /**
     * Snapshot of one MotionEvent built by obtainTouchEvent: x and y are the first pointer's view
     * coordinates, movement is the change from the previous snapshot, and actionType is
     * ACTION_DOWN, ACTION_MOVE or ACTION_UP.
     */
    public static final class TouchEvent {
        public float x;
        public float y;
        public float movementX;
        public float movementY;
        // unit: ms
        public long eventTime;
        public int actionType;

        public TouchEvent(
                int actionType,
                float x,
                float y,
                float movementX,
                float movementY,
                long eventTime) {
            this.actionType = actionType;
            this.x = x;
            this.y = y;
            this.movementX = movementX;
            this.movementY = movementY;
            this.eventTime = eventTime;
        }
    }

    /**
     * 手指按下时的x坐标(屏幕左上角为原点)
     */
    private float mTouchDownX;
    /**
     * 手指按下时的y坐标(屏幕左上角为原点)
     */
    private float mTouchDownY;
    /**
     * 视口的宽度
     */
    private int mViewPortWidth;
    /**
     * 视口的高度
     */
    private int mViewPortHeight;
    /**
     * 鼠标热点的x的偏移
     */
    private int mHotSpotX;
    /**
     * 鼠标热点的y的偏移
     */
    private int mHotSpotY;
    /**
     * The constructor sets the short and long listeners to PcClickListener instances, while the
     * double-click listener starts null; which of the three are null decides how
     * determineClickEvents classifies a tap.
     */
    private OnClickListener mShortClickListener;
    private OnClickListener mLongClickListener;
    private OnDoubleClickListener mDoubleClickListener;
    /**
     * Built without an explicit Looper, so messages run on the looper of the thread that
     * constructs this listener.
     */
    public final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case LONG_PRESS: {
                    // The flag is set before the callback so that the following ACTION_UP or
                    // ACTION_CANCEL routes to longClickUp.
                    mIsLongPressed = true;
                    longClickDown();
                    // Drops any queued single click so that the long press is not followed by a
                    // synthetic tap.
                    mHandler.removeMessages(SINGLE_CLICK);
                    break;
                }
                case SINGLE_CLICK: {
                    // Down and up are sent back to back, so the delayed tap reaches the listener
                    // as one complete click.
                    clickDown();
                    clickUp();
                    break;
                }
                default:
                    LogUtils.log(Log.DEBUG, TAG, String.format(Locale.ENGLISH,
                            "do not handle Message for what:%d.", msg.what));
                    // Unknown messages return early and leave mIsClicking unchanged.
                    return true;
            }
            // 每次处理完Message, 重置点击状态
            mIsClicking = false;
            return true;
        }
    });
    /**
     * Set to null by release; processMoveEvent and updateCursor then return early.
     */
    private RemoteSession mSession;
    private Bitmap mCursorBitmap;
    /**
     * Gets every event before single-finger handling; null turns pinch handling off.
     */
    private PcZoomHandler mPcZoomHandler;
    /**
     * True from the first DOWN of a possible double click until SINGLE_CLICK runs, a drag, a
     * cancel or the second DOWN clears it.
     */
    private boolean mIsClicking = false;
    private boolean mIsLongPressed = false;
    private boolean mIsMoving = false;
    // 第一次点击时按下的位置, 双击时鼠标移动到此处
    private float mClickingPosX;
    private float mClickingPosY;
    /**
     * Previous snapshot in the current gesture, used as the base for movement; ACTION_UP clears
     * it, so the next DOWN reports movement (0,0).
     */
    private TouchEvent mLastTouch;
    /**
     * -1 means not yet set: the first obtainTouchEvent uses half the render view size as movement,
     * e.g. (540,360) for a 1080x720 view, and then both become 0.
     */
    private int mInitMovementX = -1;
    private int mInitMovementY = -1;
    /**
     * Becomes true after the first full updateCursor, so the cursor is centered only once.
     */
    private boolean mIsCursorShown = false;
    private TcrRenderView mRenderView;
    private static final String TAG = "PcTouchListener";
    /**
     * 发送到云端的坐标的最大值
     */
    private static final int MAXVALUE = 8192;
    /**
     * 双击已完成, 紧随其后的抬起事件不再触发单击
     */
    private boolean mDoubleClickFinished;
    /**
     * 累计的鼠标位置(x)
     */
    private float mAccumulatedX;
    /**
     * 累计的鼠标位置(y)
     */
    private float mAccumulatedY;

    /**
     * 鼠标移动时使用的灵敏度, 默认为1.0, 取值范围为[0.01, 10].
     */
    private float mMoveSensitivity = 1.0f;

    /**
     * 光标显隐控制
     */
    private boolean mCursorVisibility = true;

    /**
     * 相对位移鼠标控制
     */
    private boolean mIsRelativeMove = false;

    /**
     * Reacts only to CURSOR_IMAGE_INFO; events without data or without a bitmap are logged and
     * ignored, keeping the previous cursor.
     */
    private final TcrSession.Observer mSessionObserver = new TcrSession.Observer() {
        @Override
        public void onEvent(TcrSession.Event event, Object eventData) {
            switch (event) {
                case CURSOR_IMAGE_INFO:
                    CursorImageInfo cursorInfo = ((CursorImageInfo) eventData);
                    if (cursorInfo == null) {
                        LogUtils.log(Log.WARN, TAG,
                                "onEvent() EVENT_CURSOR_IMAGE_INFO, eventData=null");
                        return;
                    }
                    if (cursorInfo.cursorBitmap == null) {
                        LogUtils.log(Log.WARN, TAG,
                                "onEvent() EVENT_CURSOR_IMAGE_INFO cursorBitmap=null");
                        return;
                    }
                    // The hotspot and bitmap are stored before the post, so the deferred
                    // updateCursor reads the new values.
                    mHotSpotX = cursorInfo.hotSpotX;
                    mHotSpotY = cursorInfo.hotSpotY;
                    mCursorBitmap = cursorInfo.cursorBitmap;
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            updateCursor();
                        }
                    });
                    break;
                default:
                    // do nothing
            }
        }
    };

    /**
     * The session is cast to RemoteSession, so any other TcrSession type throws
     * ClassCastException; until ViewPort reports a size, every move is dropped.
     */
    public PcTouchListener(@NonNull TcrSession session) {
        mShortClickListener = new PcClickListener(session);
        mLongClickListener = new PcClickListener(session);
        mSession = (RemoteSession) session;
        mSession.addObserver2(mSessionObserver);
        mPcZoomHandler = new PcZoomHandler(this);
        ViewPort.getInstance().addObserver(this);
    }

    public PcZoomHandler getZoomHandler() {
        return mPcZoomHandler;
    }

    /**
     * With null, only the ACTION_POINTER_DOWN and ACTION_POINTER_UP check in processMultipleFinger
     * still consumes events.
     */
    public void setZoomHandler(@Nullable PcZoomHandler zoomHandler) {
        mPcZoomHandler = zoomHandler;
    }

    /**
     * Always returns true, so the view consumes every event even when nothing is sent.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // 多点操作处理
        if (processMultipleFinger(v, event)) {
            return true;
        }

        // 单点操作
        processSingleFinger(event);
        return true;
    }

    /**
     * obtainTouchEvent runs before the desktop-info check, so mLastTouch advances even when no
     * move is sent.
     */
    public void processMoveEvent(MotionEvent event) {
        if (mSession == null) {
            LogUtils.log(Log.DEBUG, TAG,
                    "processMoveEvent(event) failed, mSession=null");
            return;
        }
        TouchEvent convertedEvent = obtainTouchEvent(event);
        RemoteDesktopInfo remoteDesktopInfo = mSession.getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.log(Log.DEBUG, TAG,
                    "processMoveEvent(event) failed, remoteDesktopInfo=null");
            return;
        }

        // When the remote cursor is shown, a position is sent and the local cursor is drawn;
        // otherwise only a delta is sent.
        if (remoteDesktopInfo.mCursorShowing) {
            if(mIsRelativeMove) {
                //在相对位移下，始终在相同百分比，局部移动
                mAccumulatedX = mAccumulatedX + convertedEvent.movementX * mMoveSensitivity;
                mAccumulatedY = mAccumulatedY + convertedEvent.movementY * mMoveSensitivity;
                onMoveTo(mAccumulatedX, mAccumulatedY);
            } else {
                //在绝对位移下，直接映射在云端
                mAccumulatedX = convertedEvent.x;
                mAccumulatedY = convertedEvent.y;
                onMoveTo(mAccumulatedX, mAccumulatedY);
            }
        } else {
            // 云端光标不显示时使用 DELTA Move
            moveDeltaToRemoteSystem(
                    convertedEvent.movementX,
                    convertedEvent.movementY
            );
        }
    }

    /**
     * Draws the local cursor and sends the remote position from the same render-view coordinates.
     */
    private void onMoveTo(float x, float y) {
        updateCursorPos(x, y);
        moveRemotePosTo(x, y);
    }

    public void setShortClickListener(@Nullable OnClickListener shortClickListener) {
        mShortClickListener = shortClickListener;
    }

    public void setLongClickListener(@Nullable OnClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    public void setDoubleClickListener(@Nullable OnDoubleClickListener doubleClickListener) {
        mDoubleClickListener = doubleClickListener;
    }

    /**
     * After this, move handling and cursor updates return early because mSession is null.
     */
    public void release() {
        mSession.removeObserver(mSessionObserver);
        mSession = null;
        int value = ViewPort.INITIAL_VALUE;
        ViewPort.ViewPortHolder.instance.deleteObserver(this);
    }

    /**
     * Only ACTION_DOWN records the point, which isMoved measures the slop against.
     */
    private void markTouchDown(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchDownX = event.getX(0);
            mTouchDownY = event.getY(0);
        }
    }

    /**
     * Returns 0 without a render view, which makes the centering offsets and the first movement
     * use 0.
     */
    private int getRenderViewHeight() {
        if (mRenderView == null) {
            return 0;
        }
        return mRenderView.getHeight();
    }

    private int getRenderViewWidth() {
        if (mRenderView == null) {
            return 0;
        }
        return mRenderView.getWidth();
    }

    /**
     * Returns true when the zoom handler consumes the event or a secondary pointer goes down or
     * up; other multi-touch events (such as MOVE) fall through and use pointer 0.
     */
    private boolean processMultipleFinger(View v, MotionEvent event) {
        /* 双指放大或缩小 */
        if ((mPcZoomHandler != null && mPcZoomHandler.onTouch(v, event)) ||

                /* 双指同时点击的时候屏蔽事件 */
                event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN ||
                event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            return true;
        }
        return false;
    }

    private TouchEvent obtainTouchEvent(MotionEvent event) {
        if (mInitMovementX == -1 || mInitMovementY == -1) {
            mInitMovementX = getRenderViewWidth() / 2;
            mInitMovementY = getRenderViewHeight() / 2;
        }
        TouchEvent converted = new TouchEvent(
                actionType(event),
                event.getX(0),
                event.getY(0),
                mInitMovementX,
                mInitMovementY,
                System.currentTimeMillis()
        );
        // After the first event the initial movement is 0, so later DOWNs with no mLastTouch
        // report movement (0,0).
        mInitMovementX = 0;
        mInitMovementY = 0;
        if (mLastTouch != null) {
            converted.movementX = converted.x - mLastTouch.x;
            converted.movementY = converted.y - mLastTouch.y;
        }
        mLastTouch = converted;
        return converted;
    }

    /**
     * Every masked action other than DOWN and MOVE, including CANCEL, maps to ACTION_UP.
     */
    private int actionType(MotionEvent event) {
        int actionType = event.getActionMasked() == MotionEvent.ACTION_DOWN ?
                MotionEvent.ACTION_DOWN :
                MotionEvent.ACTION_UP;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            actionType = MotionEvent.ACTION_MOVE;
        }
        return actionType;
    }

    private void determineClickEvents(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsMoving = false;
                // 如果没有设置长按和双击
                if (mLongClickListener == null && mDoubleClickListener == null) {
                    // 直接点击到底
                    clickDown();
                    break;
                }

                // 如果设置了双击, 区分双击或第二次点击
                if (mIsClicking) {
                    mHandler.removeMessages(SINGLE_CLICK);
                    doubleClick();
                    mIsClicking = false;
                    // Makes the next ACTION_UP skip scheduling a single click for the second tap.
                    mDoubleClickFinished = true;
                } else {
                    // The first tap position is kept for doubleClick, which moves the remote
                    // pointer back to it.
                    mClickingPosX = event.getX(0);
                    mClickingPosY = event.getY(0);
                    // 设置长按回调
                    pendingLongClickDown();
                    // 第一次点击
                    mIsClicking = true;
                }
                break;

            // Precedence on release: an active long press, then double-click mode, then short-only
            // mode, then the long-but-no-double mode.
            case MotionEvent.ACTION_UP:
                // 取消长按超时
                mHandler.removeMessages(LONG_PRESS);
                LogUtils.log(Log.VERBOSE, TAG, "determineClickEvents() up");
                // 抬起的瞬间已经发生长按时
                if (mLongClickListener != null && mIsLongPressed) {
                    longClickUp();
                    break;
                }
                // 当前如果有双击
                if (mDoubleClickListener != null) {
                    if (mDoubleClickFinished) {
                        mDoubleClickFinished = false;
                        break;
                    }
                    // 单击延时
                    mHandler.sendEmptyMessageDelayed(SINGLE_CLICK,
                            ViewConfiguration.getTapTimeout());
                    break;
                }
                // 只有短按
                if (mLongClickListener == null) {
                    // Pairs with the clickDown sent at ACTION_DOWN in short-only mode.
                    clickUp();
                    break;
                }
                // 未发生移动, 则发起点击
                if (!mIsMoving) {
                    mHandler.sendEmptyMessage(SINGLE_CLICK);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops its pending long press; one already pressed is lifted.
                mHandler.removeMessages(LONG_PRESS);
                mIsClicking = false;
                if (mLongClickListener != null && mIsLongPressed) {
                    longClickUp();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // stop pending long click
                if (isMoved(mTouchDownX, mTouchDownY, event)) {
                    mHandler.removeMessages(LONG_PRESS);
                    LogUtils.log(Log.VERBOSE, TAG, "determineClickEvents() move");
                    if (!mIsMoving) {
                        mIsMoving = true;
                        mIsClicking = false;
                    }
                }
                break;
            }
        }
    }

    private void clickDown() {
        LogUtils.log(Log.DEBUG, TAG, "click down.");
        // A null listener leaves only the log line.
        if (mShortClickListener != null) {
            mShortClickListener.onClickDown();
        }
    }

    private void clickUp() {
        LogUtils.log(Log.DEBUG, TAG, "click up.");
        if (mShortClickListener != null) {
            mShortClickListener.onClickUp();
        }
    }

    private void doubleClick() {
        LogUtils.log(Log.DEBUG, TAG, "double click.");
        if (mDoubleClickListener != null) {
            // processTouchEvent has already moved the pointer to the second DOWN; this moves it
            // back to the first tap, in raw view coordinates whatever the move mode.
            moveRemotePosTo(mClickingPosX, mClickingPosY);
            mDoubleClickListener.onDoubleClick();
        }
    }

    private void pendingLongClickDown() {
        // Clears any earlier long-press state, then arms LONG_PRESS for the system long-press
        // timeout.
        mIsLongPressed = false;
        mHandler.sendEmptyMessageDelayed(LONG_PRESS, ViewConfiguration.getLongPressTimeout());
        LogUtils.log(Log.VERBOSE, TAG, "pendingLongClickDown()");
    }

    private void longClickUp() {
        LogUtils.log(Log.DEBUG, TAG, "long click up.");
        if (mLongClickListener != null) {
            mLongClickListener.onClickUp();
        }
        // Cleared after the callback so that a later UP or CANCEL does not send a second
        // long-click up.
        mIsLongPressed = false;
    }

    private void longClickDown() {
        LogUtils.log(Log.DEBUG, TAG, "long click down.");
        if (mLongClickListener != null) {
            mLongClickListener.onClickDown();
        }
    }

    private void processSingleFinger(MotionEvent event) {
        // The down point is recorded first for isMoved, and the pointer moves before click
        // callbacks, so clicks land at the new position.
        markTouchDown(event);
        // 移动到指定位置
        processTouchEvent(event);

        determineClickEvents(event);
    }

    private void processTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE ||
                event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            processMoveEvent(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // 结束, 置空同时清零
            mLastTouch = null;
        }
    }

    /**
     * Compares squared distances with deltas truncated to int: with a slop of 8, a drag of (6,6)
     * gives 72 > 64 and counts as moved.
     */
    private static boolean isMoved(float touchDownX, float touchDownY, @NonNull MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }

        //获取系统默认滑动的最小距离
        int touchSlop = ViewConfiguration.get(AppContextHolder.context).getScaledTouchSlop();
        final int touchSlopSquare = touchSlop * touchSlop;
        try {
            final int deltaX = (int) (touchDownX - event.getX(0));
            final int deltaY = (int) (touchDownY - event.getY(0));
            if (deltaX * deltaX + deltaY * deltaY > touchSlopSquare) {
                return true;
            }
        } catch (Exception e) {
            // do nothing now.
        }
        return false;
    }

    /**
     * Cancels both pending messages, so neither a long press nor a delayed single click fires
     * afterwards.
     */
    public void resetTouch() {
        LogUtils.log(Log.DEBUG, TAG, "reset Touch");
        mTouchDownX = 0;
        mTouchDownY = 0;
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(SINGLE_CLICK);
    }

    /**
     * Example: viewport 1920x1080 and render view 1800x1000 give offset (60,40); pos (900,500)
     * becomes (960,540), clamped to [0, viewport], then 960*8192/1920 = 4096 and 540*8192/1080 =
     * 4096.
     */
    private void moveRemotePosTo(float posX, float posY) {
        // A zero size would make the scaling divide by zero, so the move is skipped.
        if (mViewPortWidth == 0 || mViewPortHeight == 0) {
            LogUtils.print(TAG, String.format(Locale.ENGLISH,
                    "Cannot calculate remote pos, viewport:[%d,%d]", mViewPortWidth, mViewPortHeight));
            return;
        }
        int offsetX = (mViewPortWidth - getRenderViewWidth()) / 2;
        int offsetY = (mViewPortHeight - getRenderViewHeight()) / 2;
        float calculatedPosX = Math.min(Math.max(0, posX + offsetX), mViewPortWidth);
        float calculatedPosY = Math.min(Math.max(0, posY + offsetY), mViewPortHeight);
        float finalPosX = calculatedPosX * MAXVALUE / mViewPortWidth;
        float finalPosY = calculatedPosY * MAXVALUE / mViewPortHeight;
        int cursorX = (int) finalPosX;
        int cursorY = (int) finalPosY;
        LogUtils.log(Log.VERBOSE, TAG, "move to calculated (" + cursorX + ","
                + cursorY + ")," + "origin:" + "[" + posX + ","
                + posY + "]offset:" + "[" + offsetX + "," + offsetY + "]");
        mSession.getMouse().onMouseMoveTo(cursorX, cursorY);
    }

    /**
     * 根据相对位置移动鼠标
     *
     * @param relativeX x方向的相对位移
     * @param relativeY y方向的相对位移
     */
    private void moveDeltaToRemoteSystem(float relativeX, float relativeY) {
        if (mViewPortWidth == 0 || mViewPortHeight == 0) {
            LogUtils.print(TAG, String.format(Locale.ENGLISH,
                    "Cannot calculate remote pos, viewport:[%d,%d]", mViewPortWidth, mViewPortHeight));
            return;
        }
        // Example: 10 px at sensitivity 1.5 with width 1920 gives 10*1.5*8192/1920 = 64; the int
        // cast truncates, so 0.2 px gives 0.85 and sends 0.
        float finalDeltaX = relativeX * mMoveSensitivity * MAXVALUE / mViewPortWidth;
        float finalDeltaY = relativeY * mMoveSensitivity * MAXVALUE / mViewPortHeight;
        int deltaX = (int) finalDeltaX;
        int deltaY = (int) finalDeltaY;
        mSession.getMouse().onMouseDeltaMove(deltaX, deltaY);
    }

    /**
     * 单击事件回调
     */
    public interface OnClickListener {
        void onClickDown();

        void onClickUp();
    }

    /**
     * 双击事件回调
     */
    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    /**
     * Takes the Rect's right and bottom as the viewport width and height, then redraws the cursor,
     * whose width depends on the viewport width.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ViewPort) {
            Rect rect = (Rect) arg;
            mViewPortWidth = rect.right;
            mViewPortHeight = rect.bottom;
            updateCursor();
        }
    }

    /**
     * Mode and visibility are always applied; a sensitivity outside [0.01, 10] keeps the previous
     * value and is logged.
     */
    public void setMouseConfig(boolean isRelative, float moveSensitivity, boolean visibility) {
        mIsRelativeMove = isRelative;
        mCursorVisibility = visibility;
        if (moveSensitivity >= 0.01 && moveSensitivity <= 10) {
            mMoveSensitivity = moveSensitivity;
        } else {
            LogUtils.log(Log.WARN, TAG, "setMouseConfig moveSensitivity failed," +
                    "moveSensitivity needs to be in the range [0.01,10.0]. " +
                    "Now moveSensitivity=" + mMoveSensitivity);
        }

        if (mRenderView != null) {
            // Applies the local setting at once; updateCursor later also combines it with the
            // remote cursor state.
            mRenderView.setCursorVisibility(mCursorVisibility);
        }
    }

    /**
     * Every guard must pass before anything is drawn; a run that fails a guard leaves the cursor
     * as it was.
     */
    private void updateCursor() {
        if (mSession == null) {
            LogUtils.log(Log.DEBUG, TAG, "updateCursor() mSession=null");
            return;
        }
        if (mViewPortWidth == 0) {
            LogUtils.log(Log.DEBUG, TAG, "updateCursor() mViewPortWidth=0");
            return;
        }
        RemoteDesktopInfo remoteDesktopInfo = mSession.getRemoteDesktopInfo();
        if (remoteDesktopInfo == null) {
            LogUtils.log(Log.DEBUG, TAG, "updateCursor() remoteDesktopInfo=null");
            return;
        }
        if (remoteDesktopInfo.mScreenHeight == 0) {
            LogUtils.log(Log.DEBUG, TAG, "updateCursor() mRemoteHeight=0");
            return;
        }
        if (mCursorBitmap == null) {
            LogUtils.log(Log.DEBUG, TAG, "updateCursor() mCursorBitmap=null");
            return;
        }
        if (mRenderView == null) {
            LogUtils.log(Log.DEBUG, TAG, "updateCursor() renderView=null");
            return;
        }
        // Scales the cursor by bitmap height over remote screen height times viewport width:
        // 32/1080*1920 gives 56 px.
        double rate = (double) mCursorBitmap.getHeight() / remoteDesktopInfo.mScreenHeight;
        int width = (int) (rate * mViewPortWidth);
        mRenderView.setCursorImage(mCursorBitmap, width);
        // The cursor is visible only when both the local setting and the remote side show it.
        if (mCursorVisibility) {
            mRenderView.setCursorVisibility(remoteDesktopInfo.mCursorShowing);
        } else {
            mRenderView.setCursorVisibility(false);
        }

        // Only the first complete run centers the cursor; later runs keep its current position.
        if (!mIsCursorShown) {
            updateCursorPos((float) (getRenderViewWidth() / 2.0),
                    (float) (getRenderViewHeight() / 2.0));
        }
        mIsCursorShown = true;
    }

    private void updateCursorPos(float posX, float posY) {
        if (mRenderView == null) {
            LogUtils.log(Log.DEBUG, TAG, "updateCursorPos() renderView=null");
            return;
        }

        // Subtracting the hotspot puts the image's hotspot pixel on the point: hotspot (4,2) at
        // (100,50) draws at (96,48).
        int cursorX = (int) (posX - mHotSpotX);
        int cursorY = (int) (posY - mHotSpotY);

        mRenderView.setCursorPos(cursorX, cursorY);
    }

    /**
     * Does not redraw by itself; the cursor appears on the next viewport update or cursor-image
     * event.
     */
    public void setRenderView(TcrRenderView renderView) {
        mRenderView = renderView;
    }
}
