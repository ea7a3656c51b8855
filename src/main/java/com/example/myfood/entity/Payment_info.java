package com.example.myfood.entity;

public class Payment_info {
}
