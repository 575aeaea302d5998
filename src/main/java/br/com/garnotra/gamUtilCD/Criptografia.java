package br.com.garnotra.gamUtilCD;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra reversivel (AES) dos valores gravados nos arquivos de configuracao; o texto cifrado vai em Base64.
 */
public class Criptografia {
	private static final String ALGORITMO = "AES/ECB/PKCS5Padding";
	/**
	 * Every stored value depends on this key and algorithm, so changing either makes existing
	 * configuration files unreadable.
	 */
	private static final SecretKeySpec CHAVE = new SecretKeySpec("garnotra.empresa".getBytes(StandardCharsets.UTF_8), "AES");

	private Criptografia() {
		// Nao permite instanciar diretamente
	}

	public static String encriptaGam(String texto) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITMO);
		cipher.init(Cipher.ENCRYPT_MODE, CHAVE);
		// A null texto throws. The output is Base64, so it fits on one line of a properties file.
		return Base64.getEncoder().encodeToString(cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @throws Exception quando o valor e nulo ou nao foi gerado por encriptaGam
	 */
	public static String desencriptaGam(String textoCriptografado) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITMO);
		cipher.init(Cipher.DECRYPT_MODE, CHAVE);
		return new String(cipher.doFinal(Base64.getDecoder().decode(textoCriptografado)), StandardCharsets.UTF_8);
	}
}
