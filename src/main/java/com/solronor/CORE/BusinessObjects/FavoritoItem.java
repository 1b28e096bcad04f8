/*
 * Holds four independent string fields, each read and written through its own plain getter and
 * setter with no checks.
 */
package com.solronor.CORE.BusinessObjects;

public class FavoritoItem
{
  private String categoria;
  private String idFavorito;
  private String name;
  private String pabellon;
  
  /**
   * Starts every field as an empty string rather than null, so getters called before any setter
   * return empty text.
   */
  public FavoritoItem()
  {
    categoria = "";
    idFavorito = "";
    name = "";
    pabellon = "";
  }
  
  public void setCategoria(String categoria)
  {
    this.categoria = categoria;
  }
  
  public String getCategoria()
  {
    return this.categoria;
  }
  
  public void setIdFavorito(String idFavorito)
  {
    this.idFavorito = idFavorito;
  }
  
  public String getIdFavorito()
  {
    return this.idFavorito;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setPabellon(String pabellon)
  {
    this.pabellon = pabellon;
  }
  
  public String getPabellon()
  {
    return this.pabellon;
  }
}
