/*
 * Appends one timestamped line per message to a log file under the working directory, and falls
 * back to standard error when the file cannot be written.
 */
package br.com.garnotra.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Grava uma linha por mensagem em log/log.txt, sob o diretorio de trabalho.
 */
public class Log {
	private static final String ARQUIVO_LOG = "log/log.txt";

	private Log() {
		// Nao permite instanciar diretamente
	}

	public static void saveLog(String mensagem, ETipoMessage tipo) {
		// A null origin leaves out the "origin - " part of the line.
		saveLog(null, mensagem, tipo);
	}

	public static void saveLog(String origem, String mensagem, ETipoMessage tipo) {
		StringBuilder linha = new StringBuilder(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()))
				.append(' ').append(tipo).append(' ');
		if (origem != null)
			linha.append(origem).append(" - ");
		linha.append(mensagem).append(System.lineSeparator());

		File arquivo = new File(ARQUIVO_LOG);
		// Creates log/ on first use; the writer would fail without it.
		arquivo.getParentFile().mkdirs();
		try (Writer w = new FileWriter(arquivo, true)) {
			w.write(linha.toString());
		} catch (IOException e) {
			// Write errors never reach the caller; the line goes to standard error instead.
			System.err.println(new StringBuilder("Falha ao gravar o log: ").append(e.getMessage()).append(" - ").append(linha));
		}
	}
}
