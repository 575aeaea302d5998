/*
 * Mutable bean for one company row as EmpresaService returns it: code, name, CNPJ as a number, a
 * physical-company flag, two dates kept as day/month/year text and a schedule id, with toString
 * giving the "code - name" label.
 */
package br.com.garnotra.empresa.entity;

/**
 * Uma linha de acesso.dc_empresa.
 */
public class Empresa {
	private int codigo;
	private String nome;
	/**
	 * Held as a long, so any leading zeros exist only in formatting.
	 */
	private long cnpj;
	private boolean empresaFisica;
	private String dataPedido;
	private String dataEmpresa;
	private String idHorario;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	public boolean isEmpresaFisica() {
		return empresaFisica;
	}

	public void setEmpresaFisica(boolean empresaFisica) {
		this.empresaFisica = empresaFisica;
	}

	/** dd/mm/yyyy */
	public String getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(String dataPedido) {
		this.dataPedido = dataPedido;
	}

	/** dd/mm/yyyy */
	public String getDataEmpresa() {
		return dataEmpresa;
	}

	public void setDataEmpresa(String dataEmpresa) {
		this.dataEmpresa = dataEmpresa;
	}

	public String getIdHorario() {
		return idHorario;
	}

	public void setIdHorario(String idHorario) {
		this.idHorario = idHorario;
	}

	/**
	 * Texto do combo da ConfiguracaoEmpresaView, que le o codigo de volta do texto antes do primeiro espaco.
	 */
	@Override
	public String toString() {
		// Code 7 and name "Loja Centro" give "7 - Loja Centro"; a null name prints as "null".
		return new StringBuilder(String.valueOf(codigo)).append(" - ").append(nome).toString();
	}
}
