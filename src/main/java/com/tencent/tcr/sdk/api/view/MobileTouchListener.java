/*
 * Turns Android touch events on a render view into remote touch input for a session. onTouch picks
 * a path for each event: when the session reports ready, onTouchTcrJ packs the fingers into one
 * binary buffer for sendBuffer; otherwise onTouchTcrO sends each finger through the session's
 * touch screen with rotation-adjusted coordinates. Both paths share touchIds, the list of pointer
 * ids currently down. Both senders return early until setRenderView has been called, and both read
 * the latest ViewPort.Holder.INSTANCE, dropping input while its size is zero.
 */
package com.tencent.tcr.sdk.api.view;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.hide.RemoteSession;
import com.tencent.tcr.sdk.hide.ViewPort;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 触屏监听器
 */
public class MobileTouchListener implements View.OnTouchListener {
    /**
     * Tcr会话
     */
    @NonNull
    private final RemoteSession mTcrSession;

    private boolean mIsTouching;

    /**
     * 存储手指id
     */
    private final ArrayList<Integer> touchIds = new ArrayList<>();

    /**
     * 视频缩放后的显示容器
     */
    private TcrRenderView mRenderView;

    /**
     * 日志打印
     */
    private static final String TAG = "MobileTouchListener";

    /**
     * 构造函数
     *
     * @param session Tcr连接会话
     */
    public MobileTouchListener(@NonNull TcrSession session) {
        // The session passed in must actually be a RemoteSession, or this cast throws
        // ClassCastException.
        this.mTcrSession = (RemoteSession) session;
    }

    /**
     * 逐个手指发送触碰信息
     * 其中event.getActionIndex()是触发触摸事件的手指索引，不等同于Pointer的Id，因此用列表记录按下的手指id
     */
    private boolean onTouchTcrO(@NonNull MotionEvent event) {
        // The action index is only meaningful for down/up actions; it is a position in this event,
        // not a pointer id.
        int actionIndex = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Action code 0 is down. Coordinates are view-local here; send() shifts, clamps
                // and rotates them.
                send(0, event.getPointerId(actionIndex), event.getX(actionIndex), event.getY(actionIndex), event.getEventTime());
                // The id is recorded even when send() returned early, so a later cancel still
                // releases it.
                touchIds.add(event.getPointerId(actionIndex));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                sendMove(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                send(2, event.getPointerId(actionIndex), event.getX(actionIndex), event.getY(actionIndex), event.getEventTime());
                // The Integer cast selects remove(Object). Without it, pointer id 1 would remove
                // whatever sits at list position 1.
                touchIds.remove((Integer) event.getPointerId(actionIndex));
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // On cancel, every finger still recorded is released with action 2 at (0,0), using
                // the cancel event's time.
                int len = touchIds.size();
                for (int index = 0; index < len; index++) {
                    send(2, touchIds.get(index), 0, 0, event.getEventTime());
                }
                touchIds.clear();
                break;
            }
            default: {
                LogUtils.log(3, TAG, "do not handle on touch event:" + event);
                break;
            }
        }
        // Every event is consumed, including unhandled action types that are only logged.
        return true;
    }

    /**
     * 将触屏事件打包成字节数据发送
     *
     * @param event 触屏事件
     * @return true
     */
    private boolean onTouchTcrJ(@NonNull MotionEvent event) {
        int actionIndex = event.getActionIndex();
        //存储移动的手指信息
        ArrayList<Integer> xList = new ArrayList<>();
        ArrayList<Integer> yList = new ArrayList<>();
        ArrayList<Integer> pointIdList = new ArrayList<>();
        // Packed action codes are 80 down, 81 up and 82 move; send() writes this value into byte
        // 0.
        byte actionType;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                xList.add((int) event.getX(actionIndex));
                yList.add((int) event.getY(actionIndex));
                pointIdList.add(event.getPointerId(actionIndex));
                touchIds.add(event.getPointerId(actionIndex));
                actionType = 80;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index;
                int len = touchIds.size();
                for (index = 0; index < len; index++) {
                    // If any recorded finger is missing from this move event, the whole move is
                    // skipped and nothing is sent.
                    int pos = event.findPointerIndex(touchIds.get(index));
                    if (pos == -1) return true;
                    xList.add((int) event.getX(pos));
                    yList.add((int) event.getY(pos));
                    pointIdList.add(touchIds.get(index));
                }
                actionType = 82;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                xList.add((int) event.getX(actionIndex));
                yList.add((int) event.getY(actionIndex));
                pointIdList.add(event.getPointerId(actionIndex));
                touchIds.remove((Integer) event.getPointerId(actionIndex));
                actionType = 81;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancel sends nothing on this path; it only forgets the recorded fingers.
                touchIds.clear();
                return true;
            default: {
                return true;
            }
        }
        // getPressure() reads the first pointer's 0..1 pressure. Full pressure 1.0 gives 255,
        // which becomes byte -1 and is masked back to 255 in send().
        byte pressure = (byte) (event.getPressure() * 255);
        // The finger count is narrowed to a byte and becomes the header's second byte.
        send(actionType, (byte) xList.size(), xList, yList, pointIdList, pressure);
        return true;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        try {
            // Readiness is checked on every event, so consecutive events may take different paths
            // while both update touchIds.
            if (mTcrSession.isReady()) {
                return onTouchTcrJ(event);
            } else {
                return onTouchTcrO(event);
            }
        } catch (RuntimeException e) {
            LogUtils.log(3, TAG, "trySendTouchEvent() failed:" + e.getMessage());
        }
        return false;
    }

    /**
     * 设置用于计算触点偏移的显示界面
     *
     * @param renderView 显示界面
     */
    public void setRenderView(TcrRenderView renderView) {
        mRenderView = renderView;
    }

    /**
     * 发送数据
     *
     * @param actionType 类型
     * @param pointerId  手指id
     * @param x          x坐标
     * @param y          y坐标
     * @param eventTime  事件时间戳
     */
    private void send(int actionType, int pointerId, float x, float y, long eventTime) {
        if (mRenderView == null) {
            LogUtils.log(5, TAG, "send() renderView=null");
            return;
        }
        int viewPortWidth = 0;
        int viewPortHeight = 0;

        // 获取最新ViewPort信息
        ViewPort viewPort = ViewPort.Holder.INSTANCE;
        // The viewport size is taken from the rect's right and bottom, treating its origin as
        // (0,0).
        Rect vpRect = viewPort.viewRect;
        if (vpRect != null) {
            viewPortWidth = vpRect.right;
            viewPortHeight = vpRect.bottom;
        }
        // 当没有视口信息的时候，屏蔽发送
        if (viewPortWidth == 0 || viewPortHeight == 0) {
            LogUtils.error(TAG, String.format(Locale.ENGLISH, "Cannot calculate remote coordinate! local[%d,%d]", viewPortWidth, viewPortHeight));
            return;
        }

        int parentWidth = mRenderView.getWidth();
        int parentHeight = mRenderView.getHeight();
        // 显示界面在视口中居中，计算两者之间的偏移量
        int offsetX = (viewPortWidth - parentWidth) / 2;
        int offsetY = (viewPortHeight - parentHeight) / 2;
        float touchX = Math.max(0, x + offsetX);
        float touchY = Math.max(0, y + offsetY);
        touchX = Math.min(touchX, viewPortWidth);
        touchY = Math.min(touchY, viewPortHeight);

        float tcrX = 0;
        float tcrY = 0;
        int localWidth = 0;
        int localHeight = 0;

        TcrRenderView.VideoRotation rotation = viewPort.videoRotation;

        // Coordinates are rotated into the video's orientation, and width and height swap for 90
        // and 270. Example: ROTATION_90 with a 1080x1920 viewport and touch (100,160) gives
        // (160,980) on a 1920x1080 local size.
        switch (rotation) {
            case ROTATION_0: {
                tcrX = touchX;
                tcrY = touchY;
                localWidth = viewPortWidth;
                localHeight = viewPortHeight;
                break;
            }
            case ROTATION_90: {
                tcrX = touchY;
                tcrY = viewPortWidth - touchX;
                localWidth = viewPortHeight;
                localHeight = viewPortWidth;
                break;
            }
            case ROTATION_180: {
                tcrX = viewPortWidth - touchX;
                tcrY = viewPortHeight - touchY;
                localWidth = viewPortWidth;
                localHeight = viewPortHeight;
                break;
            }
            case ROTATION_270: {
                tcrX = viewPortHeight - touchY;
                tcrY = touchX;
                localWidth = viewPortHeight;
                localHeight = viewPortWidth;
                break;
            }
            default: {
                // This exception is caught and logged by onTouch.
                throw new IllegalStateException("rotation is illegal:" + rotation);
            }
        }

        // The remote side receives the rotated point together with the local dimensions it is
        // relative to.
        mTcrSession.getTouchScreen().touch(tcrX, tcrY, actionType, pointerId, localWidth, localHeight, eventTime);
        LogUtils.log(2, TAG, new StringBuilder("type:").append(actionType)
                .append(" x:").append(tcrX).append(",y:").append(tcrY)
                .append(" offset[").append(offsetX).append(",").append(offsetY).append("]")
                .append(",local[").append(localWidth).append(",").append(localHeight).append("]")
                .append(",parent[").append(parentWidth).append(",").append(parentHeight).append("]")
                .append(" rotation:").append(rotation).toString());
    }

    /**
     * 发送数据
     *
     * @param actionType  移动类型
     * @param sum         移动手指数量
     * @param xList       手指X轴坐标集合
     * @param yList       手指Y轴坐标集合
     * @param pointIdList 触摸手指id集合
     * @param pressure    触碰强度
     */
    private void send(int actionType, int sum, ArrayList<Integer> xList, @NonNull ArrayList<Integer> yList,
                      @NonNull ArrayList<Integer> pointIdList, int pressure) {
        if (mRenderView == null) {
            LogUtils.log(5, TAG, "send() renderView=null");
            return;
        }
        int xRange, yRange;
        // Each entry of xList and yList is overwritten in place with a 16-bit normalized value.
        // The viewport and render-view size are re-read for every finger.
        for (int i = 0; i < xList.size(); i++) {
            xRange = 0;
            yRange = 0;
            // 获取最新ViewPort信息
            Rect vpRect = ViewPort.Holder.INSTANCE.viewRect;
            if (vpRect != null) {
                xRange = vpRect.right;
                yRange = vpRect.bottom;
            }
            // 当没有视口信息的时候，屏蔽发送
            if (xRange == 0 || yRange == 0) {
                LogUtils.error(TAG, String.format(Locale.ENGLISH, "Cannot calculate remote coordinate! local[%d,%d]", xRange, yRange));
                // A missing viewport drops the whole packet, including fingers already converted.
                return;
            }

            // 显示界面在视口中居中，计算两者之间的偏移量
            int parentWidth = mRenderView.getWidth();
            int parentHeight = mRenderView.getHeight();
            int offsetX = (xRange - parentWidth) / 2;
            int offsetY = (yRange - parentHeight) / 2;
            int tempX = xList.get(i);
            int tempY = yList.get(i);
            tempX = Math.max(0, tempX + offsetX);
            tempY = Math.max(0, tempY + offsetY);
            tempX = Math.min(tempX, xRange);
            tempY = Math.min(tempY, yRange);

            // Fractions of the viewport; 0.5 + (xp - 0.5) equals xp. Example: 540 of 1080 gives
            // 0.5, which scales to 32768. A full 1.0 would give 65536, so both results are capped
            // at 0xFFFF to fit in two bytes.
            float xp = (float) tempX / (float) xRange;
            float yp = (float) tempY / (float) yRange;
            int temX = Math.min((int) (65536F * (0.5 + (xp - 0.5))), 0xFFFF);
            int temY = Math.min((int) (65536F * yp), 0xFFFF);
            xList.set(i, temX);
            yList.set(i, temY);
        }
        // Each finger takes 14 bytes (2 x, 2 y, 1 id, 1 pressure, 8 timestamp) after a 2-byte
        // header. Two fingers give 30 bytes.
        int dataLen = sum * 14 + 2;
        // data[0]记录事件类型
        // data[1]记录触碰手指数量
        // data[index] [index + 1]记录X的坐标[index+2] [index + 3]记录Y的坐标,[index+4]触碰手指id [index + 5]触碰强度  [index + 6 - index + 13]触屏时间戳
        byte[] data = new byte[dataLen];
        int index = 0;
        data[index++] = (byte) (actionType & 0xFF);
        data[index++] = (byte) sum;
        for (int i = 0; i < sum; i++) {
            // X and Y are written low byte first.
            data[index++] = (byte) (xList.get(i) & 0xff);
            data[index++] = (byte) ((xList.get(i) >> 8) & 0xff);
            data[index++] = (byte) (yList.get(i) & 0xff);
            data[index++] = (byte) ((yList.get(i) >> 8) & 0xff);
            // Only the low 8 bits of the pointer id are sent, and every finger carries the same
            // pressure.
            data[index++] = (byte) (pointIdList.get(i) & 0xff);
            data[index++] = (byte) (pressure & 0xff);
            // The timestamp is wall-clock time taken while packing, not the MotionEvent time. It
            // is written as 8 little-endian bytes.
            long timestamp = System.currentTimeMillis();
            for (int offset = 0; offset < 8; offset++) {
                data[index++] = (byte) ((timestamp >> (offset * 8)) & 0xff);
            }
        }
        mTcrSession.sendBuffer(ByteBuffer.wrap(data));
    }

    /**
     * 移动特殊处理
     *
     * @param event 触屏事件
     */
    private void sendMove(MotionEvent event) {
        // The action check repeats the caller's, so any other action sends nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int count = event.getPointerCount();
            MotionEvent.PointerProperties prop = new MotionEvent.PointerProperties();
            for (int i = 0; i < count; i++) {
                event.getPointerProperties(i, prop);
                final float x;
                final float y;
                // When the pointer id is below the pointer count, that pointer's own coordinates
                // are used; otherwise the event's first-pointer coordinates are sent under this
                // id.
                if (count > prop.id) {
                    x = event.getX(i);
                    y = event.getY(i);
                } else {
                    x = event.getX();
                    y = event.getY();
                }
                // Action 1 is move. It is sent for every pointer in the event, whether or not
                // touchIds records it.
                send(1, prop.id, x, y, event.getEventTime());
            }
        }
    }

}
