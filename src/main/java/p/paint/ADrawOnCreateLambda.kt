package p.paint

//-------------------------------------------------------
/**
 * ADraw.onCreate
 */
internal class ADrawOnCreateLambda : ()->Unit {
    // Intentionally does nothing.
    override fun invoke() {
    }
}
