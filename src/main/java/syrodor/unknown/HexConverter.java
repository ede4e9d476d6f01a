package syrodor.unknown;

/**
 * Turns hex text into bytes, two digits a byte.
 */
final class HexConverter {

    private HexConverter() {}

    static final byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
