/*
 * Reads companies from acesso.dc_empresa through a connection the caller owns and keeps open. It
 * fetches either one row by code or every row ordered by code, and copies the columns into Empresa
 * objects. Each query method prepares its own statement and hands it, with its result set, to
 * liberarRecursos in a finally block.
 */
package br.com.garnotra.empresa.dao;

import br.com.garnotra.empresa.entity.Empresa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class EmpresaDao {
	private static EmpresaDao ed = null;

	private EmpresaDao() {
		// Nao permite istanciar diretamente
	}

	/**
	 * Created on the first call and then reused; the instance holds no per-call state.
	 */
	public static EmpresaDao getInstance(){
		if(ed == null)
			ed = new EmpresaDao();
		return ed;
	}

	/**
	 * Carrega um Empresa pelo Codigo
	 * @param conn
	 * @param codigo
	 * @return
	 * @throws Exception
	 */
	public Empresa getEmpresa(Connection conn, int codigo) throws Exception {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = conn.prepareStatement("SELECT cd_empresa, nm_empresa, nr_cnpj_empresa, id_empresa_fisica ,to_char(dt_pedido,'dd/mm/YYYY') dtPedido, to_char(dt_empresa,'dd/mm/YYYY') dtEmpresa ,id_horario " +
										 "FROM acesso.dc_empresa " +
										"WHERE cd_empresa = ?");
			ps.setInt(1, codigo);
			rs = ps.executeQuery();
			// When no row matches, the method returns null rather than throwing.
			if (rs.next()) {
				Empresa e = new Empresa();

				e.setCnpj(rs.getLong("nr_cnpj_empresa"));
				e.setCodigo(rs.getInt("cd_empresa"));
				// Only the exact text "S" gives true; null or any other value gives false.
				e.setEmpresaFisica("S".equals(rs.getString("id_empresa_fisica")));
				e.setNome(rs.getString("nm_empresa"));
				e.setDataPedido(rs.getString("dtPedido"));
				e.setDataEmpresa(rs.getString("dtEmpresa"));
				e.setIdHorario(rs.getString("id_horario"));

				return e;
			} else
				return null;
		} finally {
			liberarRecursos(ps, rs);
		}

	}

	public List<Empresa> getEmpresas(Connection conn) throws Exception {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Empresa> empresas = null;

		try {
			ps = conn.prepareStatement("SELECT cd_empresa, nm_empresa, nr_cnpj_empresa, id_empresa_fisica, id_horario FROM acesso.dc_empresa ORDER BY cd_empresa");

			rs = ps.executeQuery();
			while (rs.next()) {
				// The list is created on the first row only, so an empty table returns null, not
				// an empty list, and callers must test for null.
				if (empresas == null) {
					empresas = new ArrayList<Empresa>();
				}

				Empresa e = new Empresa();
				e.setCnpj(rs.getLong("nr_cnpj_empresa"));
				e.setCodigo(rs.getInt("cd_empresa"));
				e.setEmpresaFisica("S".equals(rs.getString("id_empresa_fisica")));
				e.setNome(rs.getString("nm_empresa"));
				e.setIdHorario(rs.getString("id_horario"));

				empresas.add(e);
			}

			return empresas;
		} finally {
			liberarRecursos(ps, rs);
		}
	}

	/**
	 * Each close has its own try, so a failure closing the statement still lets the result set
	 * close. Errors here never replace the query's own result or exception.
	 */
	private void liberarRecursos(PreparedStatement ps, ResultSet rs) {
		try {
			if (ps != null) {
				ps.close();
			}
		} catch (Exception e) {

		}
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {

		}
	}
}
