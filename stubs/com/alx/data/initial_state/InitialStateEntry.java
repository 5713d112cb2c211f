// Data-layer stand-in: an initial-state record: work in progress at the start of the run, held by a
// facility (a quantity of a product, for a destination where it is an order), in a status (the
// status of the block that holds it), its step started or ending (dateType) at the date.
package com.alx.data.initial_state;

import java.time.LocalDateTime;
import java.util.Date;

import com.alx.data.DateUtils;
import com.alx.data.basic.Persistable;
import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.facility.IDestinationData;
import com.alx.data.basic.product.Product;

public class InitialStateEntry extends Persistable {
	private final FacilityData facility;
	private final Product product;
	private final double quantity;
	private final IDestinationData destination;
	private final Object status;
	private final InitialStateDateType dateType;
	private final LocalDateTime date;

	/** @param destination where the order goes; null for a production order */
	public InitialStateEntry(FacilityData facility, Product product, double quantity, IDestinationData destination,
			Object status, InitialStateDateType dateType, LocalDateTime date) {
		this.facility = facility;
		this.product = product;
		this.quantity = quantity;
		this.destination = destination;
		this.status = status;
		this.dateType = dateType;
		this.date = date;
	}

	public FacilityData getFacility() {
		return facility;
	}

	public Product getProduct() {
		return product;
	}

	public double getQuantity() {
		return quantity;
	}

	public IDestinationData getDestination() {
		return destination;
	}

	public Object getStatus() {
		return status;
	}

	public InitialStateDateType getDateType() {
		return dateType;
	}

	public Date getDate() {
		return DateUtils.LocalDateTimeToDate(date);
	}
}
