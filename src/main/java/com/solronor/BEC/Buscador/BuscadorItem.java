package com.solronor.BEC.Buscador;

/**
 * An entry of the exhibitor directory (fair, sector, country, company...): an id and a name.
 */
public class BuscadorItem
{
	/**
	 * An empty id marks the "indifferent" entry that fillCombo puts first.
	 */
	private String id;
	private String nombre;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	public String getNombre() { return nombre; }
	public void setNombre(String nombre) { this.nombre = nombre; }
}
