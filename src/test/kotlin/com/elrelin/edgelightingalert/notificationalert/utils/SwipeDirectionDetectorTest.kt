/*
 * Checks that SwipeDirectionDetector.getDirection turns a start point and an end point into one of
 * four directions, using swipes that move 400 pixels along a single axis.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import com.elrelin.edgelightingalert.notificationalert.utils.SwipeDirectionDetector.Direction
import org.junit.Assert.assertEquals
import org.junit.Test

class SwipeDirectionDetectorTest {
    // Screen Y grows downward, so a swipe to a smaller Y is "up".
    @Test
    fun swipesMapToTheirDirections() {
        // The arguments are read as start x, start y, end x, end y: here x stays at 100 while y
        // drops from 500 to 100.
        assertEquals(Direction.up, SwipeDirectionDetector.getDirection(100f, 500f, 100f, 100f))
        assertEquals(Direction.down, SwipeDirectionDetector.getDirection(100f, 100f, 100f, 500f))
        // Here x drops from 500 to 100 with y fixed, which gives left; the next line mirrors it
        // for right.
        assertEquals(Direction.left, SwipeDirectionDetector.getDirection(500f, 100f, 100f, 100f))
        assertEquals(Direction.right, SwipeDirectionDetector.getDirection(100f, 100f, 500f, 100f))
    }
}
