/*
 * Holds one company's directory data as plain properties, with no logic. A reader fills the item
 * through the setters and screens read it through the getters. Scalar details are strings. Linked
 * entries (presenter, brands, grouped and represented companies, products, supplies, technologies)
 * are BuscadorItem values, each carrying an id and a name. No field is initialised, so every
 * getter returns null until its setter has run.
 */
package com.solronor.BEC.Buscador;

/**
 * A company of the exhibitor directory, as Buscador.searchEmpresa reads it.
 */
public class EmpresaItem
{
	/**
	 * Same id space as BuscadorItem ids from the search results.
	 */
	private String id;
	private String nombre;
	private String descripcion;
	private String direccion;
	private String localidad;
	private String aptdoCorreos;
	private String cp;
	private String provincia;
	private String pais;
	private String telefono;
	private String fax;
	private String email;
	private String web;
	private String ubicacion;
	private String imagenUrl;
	/**
	 * A single linked entry, not an array like the other links.
	 */
	private BuscadorItem presentadoPor;
	/**
	 * The array getters return the stored array itself, not a copy, so changing an element changes
	 * this item.
	 */
	private BuscadorItem[] marcas;
	private BuscadorItem[] empresasAgrupadas;
	private BuscadorItem[] empresasRepresentadas;
	private BuscadorItem[] productosEmp;
	private BuscadorItem[] suministros;
	private BuscadorItem[] tecnologias;
	/**
	 * The only list held as bare strings, so its entries carry no id, unlike the BuscadorItem
	 * arrays.
	 */
	private String[] representante;

	/**
	 * No setter validates its argument: null and empty strings are stored as given.
	 */
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	public String getNombre() { return nombre; }
	public void setNombre(String nombre) { this.nombre = nombre; }

	public String getDescripcion() { return descripcion; }
	public void setDescripcion(String descripcion) { this.descripcion = descripcion; }

	public String getDireccion() { return direccion; }
	public void setDireccion(String direccion) { this.direccion = direccion; }

	public String getLocalidad() { return localidad; }
	public void setLocalidad(String localidad) { this.localidad = localidad; }

	public String getAptdoCorreos() { return aptdoCorreos; }
	public void setAptdoCorreos(String aptdoCorreos) { this.aptdoCorreos = aptdoCorreos; }

	public String getCp() { return cp; }
	public void setCp(String cp) { this.cp = cp; }

	public String getProvincia() { return provincia; }
	public void setProvincia(String provincia) { this.provincia = provincia; }

	public String getPais() { return pais; }
	public void setPais(String pais) { this.pais = pais; }

	public String getTelefono() { return telefono; }
	public void setTelefono(String telefono) { this.telefono = telefono; }

	public String getFax() { return fax; }
	public void setFax(String fax) { this.fax = fax; }

	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }

	public String getWeb() { return web; }
	public void setWeb(String web) { this.web = web; }

	public String getUbicacion() { return ubicacion; }
	public void setUbicacion(String ubicacion) { this.ubicacion = ubicacion; }

	public String getImagenUrl() { return imagenUrl; }
	public void setImagenUrl(String imagenUrl) { this.imagenUrl = imagenUrl; }

	public BuscadorItem getPresentadoPor() { return presentadoPor; }
	public void setPresentadoPor(BuscadorItem presentadoPor) { this.presentadoPor = presentadoPor; }

	public BuscadorItem[] getMarcas() { return marcas; }
	public void setMarcas(BuscadorItem[] marcas) { this.marcas = marcas; }

	public BuscadorItem[] getEmpresasAgrupadas() { return empresasAgrupadas; }
	public void setEmpresasAgrupadas(BuscadorItem[] empresasAgrupadas) { this.empresasAgrupadas = empresasAgrupadas; }

	public BuscadorItem[] getEmpresasRepresentadas() { return empresasRepresentadas; }
	public void setEmpresasRepresentadas(BuscadorItem[] empresasRepresentadas) { this.empresasRepresentadas = empresasRepresentadas; }

	public BuscadorItem[] getProductosEmp() { return productosEmp; }
	public void setProductosEmp(BuscadorItem[] productosEmp) { this.productosEmp = productosEmp; }

	public BuscadorItem[] getSuministros() { return suministros; }
	public void setSuministros(BuscadorItem[] suministros) { this.suministros = suministros; }

	public BuscadorItem[] getTecnologias() { return tecnologias; }
	public void setTecnologias(BuscadorItem[] tecnologias) { this.tecnologias = tecnologias; }

	public String[] getRepresentante() { return representante; }
	public void setRepresentante(String[] representante) { this.representante = representante; }
}
