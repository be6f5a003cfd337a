package com.elrelin.edgelightingalert.notificationalert.utils

import kotlin.math.atan2

object SwipeDirectionDetector {
    fun calculateAngle(startX: Float, startY: Float, endX: Float, endY: Float): Double {
        // Lưu ý: trục Y trong Android tăng xuống dưới, ta đảo lại nếu cần cho tính đúng angle (Cartesian)
        val dx = endX - startX
        // Example: a swipe upward (endY < startY) gives dy > 0, atan2 = π/2, +π = 270°, then (270
        // + 180) % 360 = 90°, which is up. With no movement, atan2(0, 0) = 0, giving 0°, which is
        // right.
        val dy = startY - endY  // đảo y để tương ứng với hệ tọa độ Descartes
        // arctan2 cho kết quả từ -π đến +π, cộng π để được 0 đến 2π
        var angle = atan2(dy.toDouble(), dx.toDouble()) + Math.PI
        // chuyển radian sang độ
        angle = angle * 180 / Math.PI
        // chuyển về khoảng từ 0° - 360°
        angle = (angle + 180) % 360
        return angle
    }

    enum class Direction { up, down, left, right;
        companion object {
            fun fromAngle(angle: Double): Direction {
                return when {
                    angle >= 45 && angle < 135 -> up
                    // The boundaries resolve as 45 to up, 135 to left, 225 to down, and 315 to
                    // right.
                    angle >= 0 && angle < 45 || angle >= 315 && angle < 360 -> right
                    angle >= 225 && angle < 315 -> down
                    else -> left
                }
            }
        }
    }

    fun getDirection(startX: Float, startY: Float, endX: Float, endY: Float): Direction {
        val angle = calculateAngle(startX, startY, endX, endY)
        return Direction.fromAngle(angle)
    }
}
