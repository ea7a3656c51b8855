package com.example.myfood.entity;

public class Order_logs {
}
