/*
 * Helpers for number and color formatting, date formatting and parsing, 2D geometry on MyPointF,
 * and showing toasts and alert dialogs. The date methods share formatter instances held in fields,
 * built with the default locale. The geometry methods model lines as y = kx + b, so each first
 * handles vertical and horizontal lines, where a slope or its negative reciprocal would be
 * infinite. The point-producing methods write into a caller-supplied MyPointF, except
 * getPerpendicularBisector, which returns a new one. getRotatedPoint takes radians, while
 * getRotateAngle returns degrees.
 */
package p.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.widget.Toast
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

object Util {

    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val createTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    private val modifyTimeFormat = SimpleDateFormat("MM-dd HH:mm:ss")
    /**
     * Prints at least one integer digit and at most four fractional digits, dropping trailing
     * zeros, so 2.0f gives "2" and 1.23456f gives "1.2346".
     */
    private val decimalFormat = DecimalFormat("#0.####")

    init {
        // English symbols keep the decimal separator a dot whatever the default locale uses.
        decimalFormat.decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH)
    }

    /**
     * Degrees in one radian, that is 180 divided by pi.
     */
    const val DEGREE_OF_PI = 57.295776f




    fun f2s(f: Float): String = decimalFormat.format(f)

    fun greyScale(color: Int): Int {
        // Alpha passes through unchanged.
        val a = color ushr 24
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        // Weighted luminance in thousandths; adding 500 before the integer division rounds to
        // nearest. Pure red 0xFFFF0000 gives (255*299+500)/1000 = 76, so 0xFF4C4C4C.
        val grey = (r * 299 + g * 587 + b * 114 + 500) / 1000
        return (a shl 24) or (grey shl 16) or (grey shl 8) or grey
    }


    // The resulting color is always fully opaque.
    fun colorPercent(fromColor:Int,toColor:Int,percent:Float):Int{
        // Alpha of both inputs is ignored. Each channel moves from its start by percent of the
        // difference, truncated toward zero: black to white at 0.5 gives 0 + (255*0.5).toInt() =
        // 127, so 0xFF7F7F7F.
        val fr = (fromColor ushr 16) and 0xFF
        val fg = (fromColor ushr 8) and 0xFF
        val fb = fromColor and 0xFF

        val tr = (toColor ushr 16) and 0xFF
        val tg = (toColor ushr 8) and 0xFF
        val tb = toColor and 0xFF

        val r = fr+((tr - fr) * percent).toInt()
        val g = fg+((tg - fg) * percent).toInt()
        val b = fb+((tb - fb) * percent).toInt()
        return 0xFF000000.toInt() or (r shl 16) or (g shl 8) or b
    }

    fun color2hex(c: Int): String {
        // Each channel becomes uppercase hex padded to two digits, giving AARRGGBB; 0x80FF0A00
        // gives "80FF0A00".
        val a = Integer.toString(c ushr 24 and 0xFF, 16).toUpperCase(Locale.ROOT).let { if (it.length == 1) "0$it" else it }
        val r = Integer.toString(c shr 16 and 0xFF, 16).toUpperCase(Locale.ROOT).let { if (it.length == 1) "0$it" else it }
        val g = Integer.toString(c shr 8 and 0xFF, 16).toUpperCase(Locale.ROOT).let { if (it.length == 1) "0$it" else it }
        val b = Integer.toString(c and 0xFF, 16).toUpperCase(Locale.ROOT).let { if (it.length == 1) "0$it" else it }
        return a + r + g + b
    }

    fun rgb2hex(c: Int): String {
        // Same as color2hex without alpha, so six characters RRGGBB.
        val r = Integer.toString(c shr 16 and 0xFF, 16).toUpperCase(Locale.ROOT).let { if (it.length == 1) "0$it" else it }
        val g = Integer.toString(c shr 8 and 0xFF, 16).toUpperCase(Locale.ROOT).let { if (it.length == 1) "0$it" else it }
        val b = Integer.toString(c and 0xFF, 16).toUpperCase(Locale.ROOT).let { if (it.length == 1) "0$it" else it }
        return r + g + b
    }

    fun getDateTimeString(time:Long):String = dateTimeFormat.format(time)

    fun getDateString(time:Long):String = dateFormat.format(time)

    fun getCreateTimeString(time: Long) = createTimeFormat.format(time)

    fun getModifyTimeString(time: Long) = modifyTimeFormat.format(time)

    /**
     * Reads text in the getDateTimeString pattern back to epoch milliseconds; text that does not
     * match makes parse throw ParseException.
     */
    fun parseDateTime(s:String):Long = dateTimeFormat.parse(s).time



    fun getRotatedPoint(
        c: MyPointF,
        pStart: MyPointF,
        angle: Float,
        pEnd: MyPointF
    ) {
        // Distance and start angle are read before pEnd is written, so pEnd may be the same object
        // as pStart.
        val distance: Float = hypot((pStart.x - c.x).toDouble(), (pStart.y - c.y).toDouble()).toFloat()
        // The axis cases give the angles atan2 would, set exactly.
        val beta: Float = if (pStart.y == c.y) {
            if (pStart.x >= c.x) 0f else PI.toFloat()
        } else if (pStart.x == c.x) {
            if (pStart.y > c.y) (PI / 2).toFloat() else (-PI / 2).toFloat()
        } else {
            atan2((pStart.y - c.y).toDouble(), (pStart.x - c.x).toDouble()).toFloat()
        }
        // angle is in radians and is subtracted from the polar angle: c=(0,0), pStart=(1,0),
        // angle=PI/2 gives betaNew=-PI/2 and pEnd about (0,-1).
        val betaNew: Double =
            (beta - angle).toDouble()
        pEnd.x =
            c.x + distance * cos(betaNew).toFloat()
        pEnd.y = c.y + distance * sin(betaNew).toFloat()
    }

    // Center of the regular polygon with the given number of sides that has p1-p2 as one side.
    fun getOrient(
        p1: MyPointF,
        p2: MyPointF,
        sides: Int,
        p: MyPointF,
        alt: Boolean
    ) {
        // The apothem is half the side over tan(PI/sides); for a horizontal side the center sits
        // straight above or below the midpoint. p1=(0,0), p2=(2,0), sides=4 gives d=1 and
        // p=(1,-1), or (1,1) with alt.
        if (p2.y == p1.y) {
            p.x = (p1.x + p2.x) / 2
            val d = (p2.x - p1.x) / 2 / tan(PI / sides).toFloat()
            p.y = if (alt) p1.y + d else p1.y - d
            return
        } else if (p2.x == p1.x) {
            // Vertical side works the same way along x: p1=(0,0), p2=(0,2), sides=4 gives (1,1),
            // or (-1,1) with alt.
            p.y = (p1.y + p2.y) / 2
            val d = (p2.y - p1.y) / 2 / tan(PI / sides).toFloat()
            p.x = if (alt) p1.x - d else p1.x + d
            return
        }
        val aSide = (p2.y - p1.y) / (p2.x - p1.x)
        val midX = (p1.x + p2.x) / 2
        val midY = (p1.y + p2.y) / 2
        val h = hypot((p1.y - p2.y).toDouble(), (p1.x - p2.x).toDouble()).toFloat() / 2 / tan(
            PI / sides
        )
        // The center lies on the perpendicular bisector, with slope the negative reciprocal of the
        // side's; xShift is the x part of a step of length h along it, h/sqrt(k*k+1).
        val kVirtualLine = -1 / aSide
        val xShift = sqrt(h * h / (kVirtualLine * kVirtualLine + 1)).toFloat()
        // alt, together with whether the side rises in y, picks the side of the line the center
        // lands on.
        if (alt) {
            if (p2.y > p1.y) {
                p.x = midX - xShift
            } else {
                p.x = midX + xShift
            }
        } else {
            if (p2.y > p1.y) {
                p.x = midX + xShift
            } else {
                p.x = midX - xShift
            }
        }
        p.y = kVirtualLine * (p.x - midX) + midY
    }

    fun getCrossP(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        x0: Float,
        y0: Float,
        p: MyPointF
    ) {
        // Foot of the perpendicular from (x0,y0) to the line through (x1,y1) and (x2,y2).
        if (x2 == x1) {
            p.x = x2
            p.y = y0
            return
        } else if (y2 == y1) {
            p.x = x0
            p.y = y2
            return
        }
        val aSide = (y2 - y1) / (x2 - x1)
        val bSide = y1 - aSide * x1
        val aVirtual = -1 / aSide
        val bVirtual = y0 - aVirtual * x0
        // Solves aSide*x+bSide = aVirtual*x+bVirtual. Line through (0,0) and (1,1) with point
        // (2,0): aSide=1, bVirtual=2, x=(2-0)/(1+1)=1, so p=(1,1).
        p.x = (bVirtual - bSide) / (aSide - aVirtual)
        p.y = aSide * p.x + bSide
    }

    fun getSymmetry(
        p1: MyPointF,
        p2: MyPointF,
        p3: MyPointF,
        p: MyPointF
    ) {
        // Mirrors p3 across the line p1p2 by finding the foot of the perpendicular and going the
        // same distance past it. p3.y is read only after p.x is set and p3.x is not read again, so
        // p may be the same object as p3.
        if (p2.x == p1.x) {
            p.x = 2 * p2.x - p3.x
            p.y = p3.y
            return
        } else if (p2.y == p1.y) {
            p.x = p3.x
            p.y = 2 * p2.y - p3.y
            return
        }
        val aSide = (p2.y - p1.y) / (p2.x - p1.x)
        val bSide = p1.y - aSide * p1.x
        val aVirtual = -1 / aSide
        val bVirtual = p3.y - aVirtual * p3.x
        val crossx = (bVirtual - bSide) / (aSide - aVirtual)
        val crossy = aSide * crossx + bSide
        // Line y=x with p3=(2,0): foot (1,1), so p=(0,2).
        p.x = 2 * crossx - p3.x
        p.y = 2 * crossy - p3.y
    }

    fun getLeftRightAhead(
        c: MyPointF,
        p1: MyPointF,
        width: Float,
        left: MyPointF,
        right: MyPointF
    ) {
        // left and right lie width/2 either side of p1 on the line perpendicular to c→p1. Heading
        // along +x puts left at the smaller y; c=(0,0), p1=(0,10), width=4 gives left=(2,10) and
        // right=(-2,10).
        if (p1.x == c.x) {
            left.x = if (p1.y > c.y) p1.x + width / 2 else p1.x - width / 2
            left.y = p1.y
            right.x = if (p1.y > c.y) p1.x - width / 2 else p1.x + width / 2
            right.y = p1.y
            return
        } else if (p1.y == c.y) {
            left.x = p1.x
            left.y = if (p1.x > c.x) p1.y - width / 2 else p1.y + width / 2
            right.x = p1.x
            right.y = if (p1.x > c.x) p1.y + width / 2 else p1.y - width / 2
            return
        }
        val kSide = (p1.y - c.y) / (p1.x - c.x)
        // dy = width/2/sqrt(k*k+1) and dx = dy*|k|, so each offset has length exactly width/2; the
        // branches only choose signs from slope and heading.
        val dx = abs(width * kSide / 2 / sqrt(kSide * kSide + 1)).toDouble().toFloat()
        val dy = abs(1 / kSide * dx)
        if (kSide > 0) {
            if (p1.x > c.x) {
                left.x = p1.x + dx
                left.y = p1.y - dy
                right.x = p1.x - dx
                right.y = p1.y + dy
            } else {
                left.x = p1.x - dx
                left.y = p1.y + dy
                right.x = p1.x + dx
                right.y = p1.y - dy
            }
        } else {
            if (p1.x > c.x) {
                left.x = p1.x - dx
                left.y = p1.y - dy
                right.x = p1.x + dx
                right.y = p1.y + dy
            } else {
                left.x = p1.x + dx
                left.y = p1.y + dy
                right.x = p1.x - dx
                right.y = p1.y - dy
            }
        }
    }

    fun getRotateAngle(c: MyPointF, p1: MyPointF, p0: MyPointF): Float {
        var angle1: Float
        // Direction of c→p1 in degrees; axis cases give 270 where atan2 gives -90, which the wrap
        // below absorbs.
        angle1 = if (p1.x == c.x) {
            if (p1.y > c.y) 90f else 270f
        } else if (p1.y == c.y) {
            if (p1.x > c.x) 0f else 180f
        } else {
            (atan2((p1.y - c.y).toDouble(), (p1.x - c.x).toDouble()) / PI *180).toFloat()
        }
        var angle0: Float
        // Direction of p1→p0, measured the same way.
        angle0 = if (p0.x == p1.x) {
            if (p0.y > p1.y) 90f else 270f
        } else if (p0.y == p1.y) {
            if (p0.x > p1.x) 0f else 180f
        } else {
            (atan2((p0.y - p1.y).toDouble(), (p0.x - p1.x).toDouble()) / PI *180).toFloat()
        }
        var angle = angle0 - angle1
        // Wraps the turn into [-180, 180]: 45 minus 270 is -225, which becomes 135.
        if (angle > 180) angle -= 360f else if (angle < -180) angle += 360f
        return angle
    }

    /**
     * Puts p0 offset beyond p1 along c→p1; a negative offset steps back toward c. c=(0,0),
     * p1=(3,4), offset=5: k=4/3, dx=5/sqrt(1+16/9)=3, so p0=(6,8).
     */
    fun getPinAhead(c: MyPointF, p1: MyPointF, offset: Float, p0: MyPointF) {
        if (p1.x == c.x) {
            p0.x = p1.x
            p0.y = if (p1.y > c.y) p1.y + offset else p1.y - offset
            return
        } else if (p1.y == c.y) {
            p0.y = p1.y
            p0.x = if (p1.x > c.x) p1.x + offset else p1.x - offset
            return
        }
        val kSide = (p1.y - c.y) / (p1.x - c.x)
        val dx = offset / sqrt(kSide * kSide + 1)
        p0.x = if (p1.x > c.x) p1.x + dx else p1.x - dx
        p0.y = kSide * (p0.x - p1.x) + p1.y
    }

    /**
     * Signed offset of q past the line through p1 perpendicular to c→p1, positive when q is
     * further along c→p1; on the axis cases it is the exact distance.
     */
    fun getDistanceAhead(c: MyPointF, p1: MyPointF, q: MyPointF): Float {
        if (p1.x == c.x) {
            return if (p1.y > c.y) {
                q.y - p1.y
            } else {
                p1.y - q.y
            }
        } else if (p1.y == c.y) {
            return if (p1.x > c.x) {
                q.x - p1.x
            } else {
                p1.x - q.x
            }
        }
        val kSide = (p1.y - c.y) / (p1.x - c.x)
        val aVirtual = -1 / kSide
        val bVirtual = p1.y - p1.x * aVirtual
        // Both lines have slope aVirtual; the result is the difference of their y intercepts,
        // which is the distance times sqrt(1+aVirtual*aVirtual). c=(0,0), p1=(1,1), q=(2,2) gives
        // 4-2=2 while the distance is sqrt 2.
        val bQ = q.y - q.x * aVirtual
        return if (aVirtual > 0) {
            if (p1.x < c.x) {
                bQ - bVirtual
            } else {
                bVirtual - bQ
            }
        } else {
            if (p1.x < c.x) {
                bVirtual - bQ
            } else {
                bQ - bVirtual
            }
        }
    }

    /**
     * Foot of the perpendicular from q onto the line through c and p0.
     */
    fun getDistancePoint(c: MyPointF, p0: MyPointF, q: MyPointF, p: MyPointF) {
        if (p0.x == c.x) {
            p.x = p0.x
            p.y = q.y
            return
        } else if (p0.y == c.y) {
            p.y = p0.y
            p.x = q.x
            return
        }
        val kSide = (p0.y - c.y) / (p0.x - c.x)
        val bSide = p0.y - p0.x * kSide
        val aVirtual = -1 / kSide
        val crossx =
            (q.y - q.x * aVirtual - bSide) / (kSide - aVirtual)
        p.x = crossx
        p.y = crossx * kSide + bSide
    }

    /**
     * Perpendicular distance from q to the line through c and p1, measured to q's foot on that
     * line.
     */
    fun getDistance(c: MyPointF, p1: MyPointF, q: MyPointF): Float {
        if (p1.x == c.x) {
            return abs(q.x - c.x)
        } else if (p1.y == c.y) {
            return abs(q.y - c.y)
        }
        val kSide = (p1.y - c.y) / (p1.x - c.x)
        val bSide = p1.y - p1.x * kSide
        val aVirtual = -1 / kSide
        val x =
            (q.y - q.x * aVirtual - bSide) / (kSide - aVirtual)
        val y = x * kSide + bSide
        return hypot((q.x - x).toDouble(), (q.y - y).toDouble()).toFloat()
    }


    /**
     * Intersects the infinite lines p1p2 and p3p4 into p; true only when p falls within p3p4's
     * span, checked on x, or on y when p3p4 is vertical. p1p2's span is not checked.
     */
    fun intersect(
        p1: MyPointF,
        p2: MyPointF,
        p3: MyPointF,
        p4: MyPointF,
        p: MyPointF
    ): Boolean {
        if (p2.x == p1.x) {
            // Both vertical counts as parallel: p takes p1.x and the mean y of the four points.
            if (p4.x == p3.x) {
                p.x = p1.x
                p.y = (p1.y + p2.y + p3.y + p4.y) / 4
                return false
            } else {
                val k = (p4.y - p3.y) / (p4.x - p3.x)
                val b = p3.y - k * p3.x
                p.x = p2.x
                p.y = k * p.x + b
                return if (p3.x <= p.x && p.x <= p4.x) {
                    true
                } else p4.x <= p.x && p.x <= p3.x
            }
        } else {
            if (p4.x == p3.x) {
                val k = (p2.y - p1.y) / (p2.x - p1.x)
                val b = p1.y - k * p1.x
                p.x = p4.x
                p.y = k * p.x + b
                return if (p3.y <= p.y && p.y <= p4.y) {
                    true
                } else p4.y <= p.y && p.y <= p3.y
            }
            val k1 = (p2.y - p1.y) / (p2.x - p1.x)
            val b1 = p1.y - k1 * p1.x
            val k2 = (p4.y - p3.y) / (p4.x - p3.x)
            val b2 = p3.y - k2 * p3.x
            // Slopes closer than 0.0001 count as parallel; p becomes the mean of the four points.
            if (abs(k1 - k2) < 0.0001f) {
                p.x = (p1.x + p2.x + p3.x + p4.x) / 4
                p.y = (p1.y + p2.y + p3.y + p4.y) / 4
                return false
            }
            // y=x against the line through (0,2) and (2,0): k1=1, b1=0, k2=-1, b2=2, so p=(1,1),
            // within 0..2, true.
            p.x = (b2 - b1) / (k1 - k2)
            p.y = k1 * p.x + b1
            return if (p3.x <= p.x && p.x <= p4.x) {
                true
            } else p4.x <= p.x && p.x <= p3.x
        }
    }

    fun intersect2(
        p1: MyPointF,
        p2: MyPointF,
        p3: MyPointF,
        p4: MyPointF,
        p: MyPointF
    ): Boolean {
        // Adds the check on p1p2's x span; when p1p2 is vertical, p.x equals p1.x, so that check
        // always passes.
        val box1Intersect = intersect(p1, p2, p3, p4, p)
        return if (box1Intersect) {
            p1.x <= p.x && p.x <= p2.x || p2.x <= p.x && p.x <= p1.x
        } else false
    }




    fun showToast(a:Application,s:String?) {
        val toast = Toast.makeText(a, s,
            Toast.LENGTH_SHORT)
        toast.show()
        LogDog.e("Util",s)
    }
    /**
     * Resolves the string resource, then shows it like the text version.
     */
    fun showToast(a:Application,id:Int) = showToast(a,a.getString(id))

    /**
     * The positive button is always added; the negative button, and so noButton's text, is used
     * only when noCallback is not null.
     */
    fun showAlert(a:Activity,s:String,yesButton:String,yesCallback:()->Unit,noButton:String,noCallback:(()->Unit)?){
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(a)
            .setMessage(s)
            .setPositiveButton(yesButton){ dialog, which ->
                yesCallback()
            }
        if (noCallback != null){
            alertDialog.setNegativeButton(noButton){ dialog, which ->
                noCallback()
            }
        }
        alertDialog.create().show()
    }

    fun showAlert(a:Activity,s:Int,yesButton:Int,yesCallback:()->Unit,noButton:Int,noCallback:(()->Unit)?){
        // Every id, noButton included, is resolved even when noCallback is null, so each must name
        // a valid string resource.
        showAlert(a,a.getString(s),a.getString(yesButton),yesCallback,a.getString(noButton),noCallback)
    }





    /**
     * Returns a new point at distance length from the midpoint of p1p2 along the perpendicular, on
     * the side reached by turning the left→right direction from +x toward +y; inside swaps left
     * and right, so it picks the opposite side.
     */
    fun getPerpendicularBisector(
        p1:MyPointF,p2:MyPointF,length:Float,inside:Boolean
    ):MyPointF{
        val left = if (inside) p1 else p2
        val right = if (inside) p2 else p1
        val r = MyPointF()

        if (left.x == right.x){
            r.x = if (left.y < right.y) left.x - length else left.x + length
            r.y = (left.y + right.y) / 2f
            return r
        }else if (right.y == left.y){
            // p1=(0,0), p2=(4,0), length=2 gives (2,2) with inside and (2,-2) without.
            r.x = (left.x + right.x) / 2f
            r.y = if (left.x < right.x) left.y + length else left.y - length
            return r
        }

        val midX = (left.x + right.x) / 2
        val midY = (left.y + right.y) / 2
        val k = (right.y - left.y) / (right.x - left.x)

        // As in getLeftRightAhead, dy = length/sqrt(k*k+1) and dx = dy*|k|, so the step is exactly
        // length; the branches choose signs.
        val dx = abs(length * k / sqrt(k * k + 1)).toDouble().toFloat()
        val dy = abs(1 / k * dx)
        if (k > 0) {
            if (right.x > left.x) {
                r.x = midX - dx
                r.y = midY + dy
            } else {
                r.x = midX + dx
                r.y = midY - dy
            }
        } else {
            if (right.x > left.x) {
                r.x = midX + dx
                r.y = midY + dy
            } else {
                r.x = midX - dx
                r.y = midY - dy
            }
        }
        return r
    }
}
