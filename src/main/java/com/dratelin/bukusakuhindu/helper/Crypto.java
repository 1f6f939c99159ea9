package com.dratelin.bukusakuhindu.helper;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS5 padding, keyed by the id and IV that KeyManager keeps.
 */
public class Crypto {
    private final KeyManager keyManager;

    public Crypto(Context context) {
        keyManager = new KeyManager(context);
    }

    /**
     * Encrypts the bytes and returns them as Base64 text.
     */
    public String armorEncrypt(byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyManager.getId(), "AES"), new IvParameterSpec(keyManager.getIv()));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }
}
