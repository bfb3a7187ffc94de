/*
 * Stand-in for androidmads' QRGContents (androidmads.library.qrgenearator), a library no registry
 * here serves. Written from this project's caller: the kind of content a QR code is made from; the
 * project only encodes plain text.
 */
package androidmads.library.qrgenearator;

public final class QRGContents {

    private QRGContents() {
    }

    public static final class Type {

        private Type() {
        }

        /** The data string is encoded as it is. */
        public static final String TEXT = "TEXT_TYPE";
    }
}
