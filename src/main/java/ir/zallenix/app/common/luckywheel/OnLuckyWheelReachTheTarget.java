/*
 * Two callbacks: one when rotation starts, one on reaching the target.
 */
package ir.zallenix.app.common.luckywheel;

public interface OnLuckyWheelReachTheTarget{
    void onReachTarget();
    void onStartRotating();
}
