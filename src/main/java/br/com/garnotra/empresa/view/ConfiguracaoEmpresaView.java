/*
 * Dialog for choosing the company whose code is kept, encrypted, under EmpresaService.ALIAS in the
 * file given by getArquivoConfiguracao. init fills the combo with every company from the database,
 * preselects the one matching the stored code, and then shows the dialog. Salvar takes the numeric
 * prefix of the chosen item's text, encrypts it, writes it to that file and closes the dialog.
 * Both the preselection and the save read the code from the text before the first space of each
 * item's toString.
 */
package br.com.garnotra.empresa.view;

import br.com.garnotra.empresa.entity.Empresa;
import br.com.garnotra.empresa.service.EmpresaService;
import br.com.garnotra.gamUtilCD.Arquivos;
import br.com.garnotra.gamUtilCD.Criptografia;
import br.com.garnotra.log.ETipoMessage;
import br.com.garnotra.log.Log;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ConfiguracaoEmpresaView extends JDialog {
	private static final long serialVersionUID = 943026222401026253L;
	private final JPanel contentPanel = new JPanel();
	private JComboBox comboBox;
	/**
	 * Stays false unless the two-argument constructor sets it, so the one-argument constructor
	 * builds a non-modal dialog.
	 */
	private boolean showModal;

	/**
	 * Create the dialog.
	 * @throws Exception 
	 */
	public ConfiguracaoEmpresaView(Connection conn) throws Exception {
		setBackground(Color.WHITE);
		getContentPane().setBackground(Color.WHITE);

		init(conn);

		// Because this dialog is non-modal, setVisible inside init returns at once, and the stored
		// company is looked up and selected a second time here.
		selecionarEmpresaAtual();
	}

	/**
	 * Create the dialog.
	 * @throws Exception 
	 */
	public ConfiguracaoEmpresaView(Connection conn,boolean showModal) throws Exception {
		// Must be set before init, because init passes it to setModal. With true, setVisible
		// inside init blocks until the dialog is disposed, so the constructor returns only after
		// Salvar or Cancel.
		this.showModal = showModal;
		setBackground(Color.WHITE);
		getContentPane().setBackground(Color.WHITE);

		init(conn);
	}

	private void init(Connection conn) throws Exception {
		setBounds(100, 100, 366, 131);
		getContentPane().setLayout(new MigLayout("", "[343.00px]", "[42.00px][35px]"));
		setTitle("Empresa");
		setResizable(false);
		setModal(showModal);
		// Runs after setBounds, so the fixed 366x131 window is centred on the screen.
		setLocationRelativeTo(null);
		{
			contentPanel.setBackground(Color.WHITE);
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, "cell 0 0,grow");
			contentPanel.setLayout(new MigLayout("", "[][][grow]", "[]"));
			{
				JLabel lblEmpresa = new JLabel("Empresa:");
				lblEmpresa.setFont(new Font("Dialog", Font.PLAIN, 11));
				contentPanel.add(lblEmpresa, "cell 0 0");
			}
			
				comboBox = new JComboBox();
				comboBox.setBackground(Color.WHITE);
				// A database failure while loading the list propagates out of the constructor
				// before the dialog is shown.
				comboBox.setModel(carregarJComboBox(conn));
				comboBox.setFont(new Font("Dialog", Font.PLAIN, 11));
				contentPanel.add(comboBox, "cell 2 0,growx");
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setBackground(Color.WHITE);
			getContentPane().add(buttonPane, "cell 0 1,alignx right,aligny top");
			buttonPane.setLayout(new MigLayout("", "[78px][81px]", "[25px]"));
			{
				JButton okButton = new JButton("Salvar");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						saveToFile();
					}
				});
				okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
				buttonPane.add(okButton, "cell 0 0,alignx right,aligny top");
				// Pressing Enter triggers Salvar.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton, "cell 1 0,alignx right,aligny top");
			}
		}

		// Closing the window disposes it without saving, the same as Cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		//Controla qual empresa esta selecionada atual
		selecionarEmpresaAtual();

		// Comes last, after the model and the preselection are in place; in modal mode this call
		// blocks here.
		setVisible(true);
		requestFocus();
	}

	/**
	 * Carrega do Banco todas as empresas e inclui no modelo do combo
	 * @return
	 * @throws Exception
	 */
	private DefaultComboBoxModel carregarJComboBox(Connection conn) throws Exception {
		List<Empresa> list = EmpresaService.getInstance().getEmpresas(conn);
		// The DAO returns null when the table is empty; the combo is then left empty.
		return new DefaultComboBoxModel(list == null ? new Object[0] : list.toArray());
	}

	/**
	 * Seleciona a Empresa Atual
	 */
	private void selecionarEmpresaAtual(){
		try{
			int codigo = EmpresaService.getInstance().getCodigoEmpresaProperties();
			// A code of zero or less keeps the model's default, which is the first item when the
			// list is not empty.
			if(codigo > 0 ){
				// The loop does not stop at a match, so if several items share the same prefix,
				// the last one stays selected.
				for(int x=0;x<comboBox.getItemCount();x++){
					// Compares the code before the first space of the item text, e.g. "7" or "120".
					if(comboBox.getItemAt(x).toString().split(" ")[0].equals(codigo+"")){
						comboBox.setSelectedIndex(x);
					}
				}
			}
		}catch(Exception e){
			// A missing file, a failed decryption or a non-numeric value is only logged, and the
			// dialog keeps its default selection.
			Log.saveLog(this.getClass().getSimpleName(), e.getMessage(), ETipoMessage.ERROR);
			e.printStackTrace();
		}
	}

	/**
	 * Salva a escolha no arquivo de configuracoes
	 */
	private void saveToFile(){
		try {
			// With an empty combo, getSelectedItem is null and toString throws; the catch then
			// reports the error to the user.
			String empresaSelecionada = comboBox.getSelectedItem().toString();
			if(empresaSelecionada == null || empresaSelecionada.trim().isEmpty())
				JOptionPane.showMessageDialog(null, "Empresa não informada.\nOperação cancelada","Erro",JOptionPane.ERROR_MESSAGE);

			// Same rule: "120 - X" saves "120"; a non-numeric prefix throws and lands in the catch.
			empresaSelecionada = Integer.parseInt(empresaSelecionada.split(" ")[0])+"";

			// Stored encrypted so that getCodigoEmpresaProperties can read it back through
			// desencriptaGam and parse it as an int.
			Arquivos.alteraArquivoProperties(EmpresaService.getInstance().getArquivoConfiguracao(), EmpresaService.ALIAS, Criptografia.encriptaGam(empresaSelecionada));
			JOptionPane.showMessageDialog(null, "Salvo com sucesso.\n\nVoce deve reiniciar o sistema para que as alterações entre em vigor","Info",JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			Log.saveLog(getClass().getName() + " {saveToFile}\n\nError: "+e.getMessage(),ETipoMessage.ERROR);
			JOptionPane.showMessageDialog(null, getClass().getName() + " {saveToFile}\n\n"+e.getMessage(),"Erro",JOptionPane.ERROR_MESSAGE);
		}finally{
			// Runs after success or failure alike, so the dialog always closes after Salvar.
			dispose();
		}
	}
}
