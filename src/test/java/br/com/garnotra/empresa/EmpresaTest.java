/*
 * Runs EmpresaService and ConfiguracaoEmpresaView against PostgreSQL. Before each test it opens a
 * connection with autocommit off, empties acesso.dc_empresa and deletes the config and log files.
 * Tests then add rows through inserir and call the service or drive the dialog, and the rollback
 * afterwards undoes every row change. Dialog tests find Swing components by walking the container
 * tree and click buttons on the event thread.
 */
package br.com.garnotra.empresa;

import static org.junit.jupiter.api.Assertions.*;

import br.com.garnotra.empresa.entity.Empresa;
import br.com.garnotra.empresa.service.EmpresaService;
import br.com.garnotra.empresa.view.ConfiguracaoEmpresaView;
import br.com.garnotra.gamUtilCD.Arquivos;
import br.com.garnotra.gamUtilCD.Criptografia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Contra o PostgreSQL do README, com as linhas que cada teste insere e desfaz; roda no diretorio
 * de trabalho que o pom da ao Surefire, onde ficam conf/ e log/, numa pasta "robin": o "bin" no
 * meio de um nome nao corta o caminho do conf/.
 */
class EmpresaTest {
	private static final File CONFIGURACAO = new File("conf/config.properties");
	private static final File LOG = new File("log/log.txt");
	private final EmpresaService service = EmpresaService.getInstance();
	private Connection conn;

	@BeforeEach
	void abrir() throws Exception {
		conn = DriverManager.getConnection(
				System.getProperty("db.url", "jdbc:postgresql://localhost:5432/garnotra"),
				System.getProperty("db.user", "garnotra"),
				System.getProperty("db.password", "garnotra"));
		// Without this, the DELETE and inserts would commit, and the rollback in fechar could not
		// restore the table.
		conn.setAutoCommit(false);
		conn.createStatement().execute("DELETE FROM acesso.dc_empresa");
		// Deleting both files makes each test start with no saved company and an empty log, so log
		// assertions see only this test's lines.
		CONFIGURACAO.delete();
		LOG.delete();
	}

	@AfterEach
	void fechar() throws Exception {
		conn.rollback();
		conn.close();
	}

	private void inserir(int codigo, String nome, String fisica) throws Exception {
		PreparedStatement ps = conn.prepareStatement("INSERT INTO acesso.dc_empresa VALUES (?, ?, ?, ?, ?, ?, ?)");
		ps.setInt(1, codigo);
		ps.setString(2, nome);
		// The CNPJ is derived from the code, so code 7 gives 12345678000202.
		ps.setLong(3, 12345678000195L + codigo);
		ps.setString(4, fisica);
		ps.setDate(5, Date.valueOf("2026-03-05"));
		ps.setDate(6, Date.valueOf("2025-12-31"));
		ps.setString(7, "H" + codigo);
		ps.executeUpdate();
	}

	@Test
	void carregaEmpresaPeloCodigo() throws Exception {
		inserir(7, "Loja Centro", "S");
		inserir(12, "Matriz", "s");
		// Covers the flag's cases: only uppercase "S" is expected to read as true, while lowercase
		// "s" and null read as false.
		inserir(3, "Filial", null);

		Empresa e = service.getEmpresa(conn, 7);
		assertEquals(7, e.getCodigo());
		assertEquals("Loja Centro", e.getNome());
		assertEquals(12345678000202L, e.getCnpj());
		assertTrue(e.isEmpresaFisica());
		assertEquals("05/03/2026", e.getDataPedido());
		assertEquals("31/12/2025", e.getDataEmpresa());
		assertEquals("H7", e.getIdHorario());
		assertFalse(service.getEmpresa(conn, 12).isEmpresaFisica());
		assertFalse(service.getEmpresa(conn, 3).isEmpresaFisica());
		// A code with no row yields null rather than an exception.
		assertNull(service.getEmpresa(conn, 99));
	}

	@Test
	void listaEmpresasPorCodigo() throws Exception {
		// An empty table gives null, not an empty list.
		assertNull(service.getEmpresas(conn));
		inserir(12, "Matriz", "N");
		inserir(3, "Filial", "N");
		inserir(7, "Loja Centro", "S");

		// Rows come back sorted by code whatever the insert order, each shown through
		// Empresa.toString.
		assertEquals("[3 - Filial, 7 - Loja Centro, 12 - Matriz]", service.getEmpresas(conn).toString());
	}

	@Test
	void leCodigoDaEmpresaAtual() throws Exception {
		// With no config file the read throws IOException and logs a WARN line naming the file's
		// path.
		assertThrows(IOException.class, service::getCodigoEmpresaProperties);
		assertTrue(Files.readString(LOG.toPath()).matches("(?s).* WARN .*conf/config.properties.*"));

		Arquivos.alteraArquivoProperties(EmpresaService.ARQUIVO_CONFIGURACAO, EmpresaService.ALIAS, Criptografia.encriptaGam("12"));
		assertEquals(12, service.getCodigoEmpresaProperties());

		// A plain "12" is not ciphertext from encriptaGam, so decryption fails and the service
		// logs an ERROR with its class name as origin.
		Arquivos.alteraArquivoProperties(EmpresaService.ARQUIVO_CONFIGURACAO, EmpresaService.ALIAS, "12");
		assertThrows(Exception.class, service::getCodigoEmpresaProperties);
		assertTrue(Files.readString(LOG.toPath()).contains(" ERROR " + EmpresaService.class.getName()));
	}

	@Test
	void dialogoSemEmpresaSalvaMostraAPrimeira() throws Exception {
		inserir(7, "Loja Centro", "S");
		inserir(12, "Matriz", "N");

		ConfiguracaoEmpresaView view = new ConfiguracaoEmpresaView(conn);
		// With no saved code the dialog preselects the first listed company, the lowest code, and
		// logs an ERROR from ConfiguracaoEmpresaView.
		assertEquals("7 - Loja Centro", componente(view, JComboBox.class).getSelectedItem().toString());
		assertTrue(Files.readString(LOG.toPath()).contains(" ERROR ConfiguracaoEmpresaView - "));
		view.dispose();
	}

	@Test
	void dialogoSalvaEmpresaEscolhida() throws Exception {
		inserir(3, "Filial", "N");
		inserir(7, "Loja Centro", "S");
		inserir(12, "Matriz", "N");
		inserir(120, "Deposito", "N");
		// An unrelated key is written first to check that saving the company keeps the file's
		// other keys.
		Arquivos.alteraArquivoProperties(EmpresaService.ARQUIVO_CONFIGURACAO, "outra", "mantida");
		Arquivos.alteraArquivoProperties(EmpresaService.ARQUIVO_CONFIGURACAO, EmpresaService.ALIAS, Criptografia.encriptaGam("7"));

		ConfiguracaoEmpresaView view = new ConfiguracaoEmpresaView(conn);
		JComboBox<?> combo = componente(view, JComboBox.class);
		assertEquals(4, combo.getItemCount());
		assertEquals("7 - Loja Centro", combo.getSelectedItem().toString());

		// Index 3 is code 120, since the list is ordered 3, 7, 12, 120.
		combo.setSelectedIndex(3);
		// The click is queued with invokeLater so the test thread stays free to poll for the
		// message it shows.
		SwingUtilities.invokeLater(() -> botao(view, "Salvar").doClick());
		JDialog mensagem = esperarMensagem();
		assertEquals("Info", mensagem.getTitle());
		SwingUtilities.invokeAndWait(mensagem::dispose);
		// Running and awaiting an empty task on the event thread makes sure events queued before
		// it, such as closing the view, have finished.
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(view.isDisplayable());
		// The save stores the chosen code encrypted, so the service reads 120 back.
		assertEquals(120, service.getCodigoEmpresaProperties());
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(CONFIGURACAO)) {
			props.load(in);
		}
		assertEquals("mantida", props.getProperty("outra"));

		ConfiguracaoEmpresaView outra = new ConfiguracaoEmpresaView(conn);
		combo = componente(outra, JComboBox.class);
		assertEquals("120 - Deposito", combo.getSelectedItem().toString());
		combo.setSelectedIndex(0);
		// Cancel closes the dialog without saving the index-0 choice, so the stored code stays
		// 120.
		SwingUtilities.invokeAndWait(() -> botao(outra, "Cancel").doClick());
		assertFalse(outra.isDisplayable());
		assertEquals(120, service.getCodigoEmpresaProperties());
	}

	/**
	 * Polls up to 100 times at 100 ms each, about ten seconds, for a showing JDialog other than
	 * the configuration view, and fails when none appears.
	 */
	private static JDialog esperarMensagem() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && !(w instanceof ConfiguracaoEmpresaView))
					return (JDialog) w;
			Thread.sleep(100);
		}
		// fail always throws; its generic return type only lets the method compile.
		return fail("Nenhuma mensagem foi mostrada");
	}

	private static JButton botao(Container c, String texto) {
		for (JButton b : componentes(c, JButton.class))
			if (texto.equals(b.getText()))
				return b;
		return fail("Botao " + texto + " nao encontrado");
	}

	/**
	 * Takes the first match in depth-first order; when there is none, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	private static <T extends Component> T componente(Container c, Class<T> tipo) {
		return componentes(c, tipo).get(0);
	}

	private static <T extends Component> List<T> componentes(Container c, Class<T> tipo) {
		List<T> achados = new ArrayList<T>();
		for (Component filho : c.getComponents()) {
			if (tipo.isInstance(filho))
				achados.add(tipo.cast(filho));
			// Recurses into every container, including matched ones, so nested panels are searched
			// too.
			if (filho instanceof Container)
				achados.addAll(componentes((Container) filho, tipo));
		}
		return achados;
	}
}
