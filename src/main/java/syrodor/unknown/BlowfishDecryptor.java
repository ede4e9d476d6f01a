package syrodor.unknown;

import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts hex-encoded Blowfish data.
 */
public final class BlowfishDecryptor {

  public final String decrypt(String raw) {

    // we take encrypt verion as hex and give raw string

    byte [] keyBytes = null;

    String shh_secret = "BLOWFISH_KEY_HEX";
    Key key = null;
    Cipher cipher = null;

    // Get a cypher object.
    try {
      cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
    } catch (Exception nsae) {
      return null;
    }

    try {
      // need to create key --> must convert from hex to byte[]
      keyBytes = HexConverter.toBytes(shh_secret);
      key = new SecretKeySpec(keyBytes,"Blowfish");
      cipher.init(Cipher.DECRYPT_MODE, key);
    } catch (InvalidKeyException ike) {
      return null;
    }

    try {
      return new String(cipher.doFinal(HexConverter.toBytes(raw)));
    } catch (IllegalStateException ise) {
    } catch (IllegalBlockSizeException ibse) {
    } catch (BadPaddingException bpe) {
    }
    return null;
  }

}
