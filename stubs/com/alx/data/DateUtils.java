// Data-layer stand-in: conversions between java.util.Date and java.time dates. Dates are read in UTC, so a run
// repeats on any machine; a start date made with LocalDateToDate begins at the first moment of its day.
package com.alx.data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;

public class DateUtils {
	private DateUtils() {
	}

	public static LocalDateTime DateToLocalDateTime(Date date) {
		return LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC);
	}

	public static LocalDate DateToLocalDate(Date date) {
		return DateToLocalDateTime(date).toLocalDate();
	}

	public static Date LocalDateTimeToDate(LocalDateTime dateTime) {
		return Date.from(dateTime.toInstant(ZoneOffset.UTC));
	}

	public static Date LocalDateToDate(LocalDate date) {
		return LocalDateTimeToDate(date.atStartOfDay());
	}
}
