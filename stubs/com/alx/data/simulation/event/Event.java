// Data-layer stand-in: a scenario event record: at its date either a site takes a state, or a coefficient
// scales a customer's demand for a span of days.
package com.alx.data.simulation.event;

import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.CustomerData;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.simulation.model.SiteState;

import java.time.LocalDate;

public class Event extends Persistable {
	private final String name;
	private final LocalDate date;
	private SiteData site;
	private SiteState state;
	private CustomerData customer;
	private double coefficient;
	private int days;

	/** The site takes the state at the date. */
	public Event(String name, LocalDate date, SiteData site, SiteState state) {
		this.name = name;
		this.date = date;
		this.site = site;
		this.state = state;
	}

	/** The customer's demand is scaled by the coefficient from the date for the number of days. */
	public Event(String name, LocalDate date, CustomerData customer, double coefficient, int days) {
		this.name = name;
		this.date = date;
		this.customer = customer;
		this.coefficient = coefficient;
		this.days = days;
	}

	public String getName() {
		return name;
	}

	public LocalDate getDate() {
		return date;
	}

	/** The site whose state changes, or null for a demand event. */
	public SiteData getSite() {
		return site;
	}

	public SiteState getState() {
		return state;
	}

	public CustomerData getCustomer() {
		return customer;
	}

	public double getCoefficient() {
		return coefficient;
	}

	public int getDays() {
		return days;
	}
}
