package br.com.garnotra.gamUtilCD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Arquivos {
	private Arquivos() {
		// Nao permite instanciar diretamente
	}

	/**
	 * Grava chave=valor no arquivo properties, mantendo as outras chaves; cria o arquivo e a pasta quando faltam.
	 */
	public static void alteraArquivoProperties(String arquivo, String chave, String valor) throws IOException {
		File file = new File(arquivo);
		Properties props = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			}
		} else
			file.getAbsoluteFile().getParentFile().mkdirs();
		props.setProperty(chave, valor);
		// Saving rewrites the whole file, so only the loaded keys survive and any comments in it
		// are lost.
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		}
	}
}
