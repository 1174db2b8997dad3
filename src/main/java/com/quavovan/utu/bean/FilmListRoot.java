/*
 * Holds one FilmList reference; the getter returns whatever was last set, or null.
 */
package com.quavovan.utu.bean;

public class FilmListRoot
{

	private FilmList FilmList;

	public void setFilmList(FilmList FilmList)
	{
		this.FilmList = FilmList;
	}

	public FilmList getFilmList()
	{
		return FilmList;
	}

}
