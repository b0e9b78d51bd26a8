package com.solrerio;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the fitness web SDK's list of entities of one answer, which no registry serves.
 */
public class Response<T> {
    public final List<T> items = new ArrayList<>();
}
