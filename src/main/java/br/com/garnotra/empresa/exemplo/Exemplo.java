package br.com.garnotra.empresa.exemplo;

import br.com.garnotra.empresa.view.ConfiguracaoEmpresaView;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Exemplo: abre a ConfiguracaoEmpresaView sobre um PostgreSQL.
 * -Ddb.url, -Ddb.user e -Ddb.password; por padrao o banco garnotra desta maquina.
 */
public class Exemplo {
	public static void main(String[] args) throws Exception {
		// The connection closes as soon as the view's constructor returns, so the view must not
		// use it after that.
		try (Connection conn = DriverManager.getConnection(
				System.getProperty("db.url", "jdbc:postgresql://localhost:5432/garnotra"),
				System.getProperty("db.user", "garnotra"),
				System.getProperty("db.password", "garnotra"))) {
			new ConfiguracaoEmpresaView(conn, true);
		}
	}
}
