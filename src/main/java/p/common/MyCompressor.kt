/*
 * Gzips one file into another and back, reading the whole source into memory in one call, so
 * memory use grows with file size. Closing the GZIPOutputStream writes the gzip trailer, and the
 * destination is overwritten.
 */
package p.common

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object MyCompressor {

    @Throws(IOException::class)
    fun compressFile(src : File, dst : File) {
        val f = FileInputStream(src)
        val os = FileOutputStream(dst)
        val z = GZIPOutputStream(os)

        z.write(f.readBytes())

        f.close()
        z.close()
        os.close()
    }

    @Throws(IOException::class)
    fun decompressFile(src: File, dst : File) {
        val f = FileInputStream(src)
        val z = GZIPInputStream(f)
        val os = FileOutputStream(dst)

        val data = z.readBytes()

        os.write(data)

        f.close()
        z.close()
        os.close()
    }
}
