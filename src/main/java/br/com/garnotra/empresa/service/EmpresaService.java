package br.com.garnotra.empresa.service;

import br.com.garnotra.empresa.dao.EmpresaDao;
import br.com.garnotra.empresa.entity.Empresa;
import br.com.garnotra.gamUtilCD.Criptografia;
import br.com.garnotra.log.ETipoMessage;
import br.com.garnotra.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.List;
import java.util.Properties;

public class EmpresaService {
	private static EmpresaService es = null;

	/**
	 * Starts as the classpath; the constructor reduces it to the directory that holds conf/.
	 */
	private String path = System.getProperty("java.class.path");
	public static final  String ARQUIVO_CONFIGURACAO = "./conf/config.properties";
	public static final  String ALIAS                = "cdEmpresa";

	private EmpresaService() {
		// Nao permite instanciar direta
		if(path==null || "".equals(path)) return;

		// On Linux the working directory is used, ending in '/', e.g. "/opt/app/".
		if(System.getProperty("os.name").toUpperCase().contains("LINUX"))//Maquinas Linux
			path = new StringBuilder(System.getProperty("user.dir")).append('/').toString();
		else if(System.getProperty("os.name").toUpperCase().contains("WINDOWS")){//Maquinas Windows
			// On Windows only the first classpath entry counts, e.g. "C:\app\bin;lib.jar" becomes
			// "C:\app\bin\".
			if(path.indexOf(';')>-1){
				path = path.substring(0,path.indexOf(';'));
				path = new StringBuilder(path).append("\\").toString();
			}else if(path.lastIndexOf('/')>-1){
				// Otherwise keep everything up to and including the last separator, so the file
				// name is dropped.
				path = path.substring(0,path.lastIndexOf('/')+1);
			}else if(path.lastIndexOf('\\')>-1){
				path = path.substring(0,path.lastIndexOf('\\')+1);
			}else path = "";
		}

		//Refatorar o path removendo as pastas bin e build do local de execução
		// Only a whole folder named bin or build is cut, the first of them, with what follows it;
		// "robin" stays.
		path = path.replaceFirst("(?<![^/\\\\])(bin|build)(?![^/\\\\:;]).*", "");
	}

	/**
	 * Lazy singleton without locking, like the DAO.
	 */
	public static EmpresaService getInstance(){
		if(es == null)
			es = new EmpresaService();

		return es;
	}

	/**
	 * Carrega uma empresa através da conn e codigo
	 * @param conn
	 * @param codigo
	 * @return
	 * @throws Exception
	 */
	public Empresa getEmpresa(Connection conn, int codigo) throws Exception {
		return EmpresaDao.getInstance().getEmpresa(conn, codigo);
	}

	/**
	 * Carrega as empresas através da conn
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public List<Empresa> getEmpresas(Connection conn) throws Exception {
		return EmpresaDao.getInstance().getEmpresas(conn);
	}

	/**
	 * Le o codigo da empresa, criptografado, do arquivo de configuracao
	 * @throws Exception 
	 * @throws IOException 
	 */
	public int getCodigoEmpresaProperties() throws Exception {
		Properties props = new Properties();
		// Resolved against the computed path; the view writes to the same file.
		File file = new File(getArquivoConfiguracao());

		if(!file.exists()) {  
			System.out.println("Arquivo "+path+"conf/config.properties n\ufffdo existe");
			Log.saveLog(new StringBuilder(this.getClass().getName()).append(" - Arquivo ").append(path).append("conf/config.properties n\ufffdo existe").toString(),ETipoMessage.WARN);
			throw new IOException(new StringBuilder("Arquivo ").append(path).append("conf/config.properties n\ufffdo existe").toString());
		}

		FileInputStream fis = null;

		try{
			fis = new FileInputStream(file);
			props.load(fis);
			String cdEmpresa = props.getProperty(ALIAS);
			// The value under cdEmpresa is stored encrypted; it is decrypted and then read as a
			// decimal int.
			return Integer.parseInt(Criptografia.desencriptaGam(cdEmpresa));
		}catch (Exception e) {
			Log.saveLog(new StringBuilder(this.getClass().getName()).append(" - ").append(e.getMessage()).toString(),ETipoMessage.ERROR);
			// Any failure, missing key or bad number included, is logged and rethrown wrapped.
			throw new Exception(e);
		}finally{
			if(fis != null) fis.close();
		}
	}

	/**
	 * O arquivo de configuracao sob o path calculado, lido por getCodigoEmpresaProperties e gravado pela view
	 */
	public String getArquivoConfiguracao(){
		return new StringBuilder(String.valueOf(path)).append("conf/config.properties").toString();
	}
}
